/*
 * Holds one eagerly created instance with a single GeneralConfig. Callers get the same objects
 * every time, so a change made through one reference is seen by all.
 */
package com.privevel.jiankangpinpin.tim.uikit.config;

/**
 * 聊天组件的配置
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}

package model;

/**
 * Stand-in for the UpdateAppUtils library's dialog settings (not served).
 */
public class UiConfig {
    private String uiType = "PLENTIFUL";
    private int customLayoutId;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public int getCustomLayoutId() {
        return customLayoutId;
    }
}

package com.dueeeke.videoplayer.render;

/**
 * Stand-in for the dueeeke video player's render-view factory: what draws the frames. The player
 * stand-in draws none, so a factory only stands for the choice.
 */
public abstract class RenderViewFactory {
}

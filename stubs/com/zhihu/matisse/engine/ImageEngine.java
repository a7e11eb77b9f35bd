package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's image engine type (the picker lists files by name and loads no
 * thumbnails).
 */
public interface ImageEngine {
}

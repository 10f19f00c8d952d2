package com.bytedance.news.preload.cache;

/**
 * The action of a database clean-up; TemplatePreloadTask works only on this kind.
 */
class TemplatePreloadAction extends PreloadAction {
}

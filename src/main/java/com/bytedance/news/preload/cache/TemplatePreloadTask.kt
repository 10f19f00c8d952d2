package com.bytedance.news.preload.cache

internal class TemplatePreloadTask(
    action: PreloadAction,
    dispatcher: PreloadDispatcher,
    private val cache: ResponseCache
) :
    PreloadJob(action, dispatcher) {

    override fun run() {
        val action = this.action
        if (action is TemplatePreloadAction) {
            action.setStatus(5)
            // Selects rows whose expire time is strictly before now.
            val expiredTemplates = TemplateDbManager.from(PreloadManager.getInstance().context).dao
                .queryExpired(System.currentTimeMillis())
            if (expiredTemplates.isEmpty()) {
                // The action is dispatched on both the empty path and the full path.
                dispatcher.postDispatch(action)
                return
            }
            for (template in expiredTemplates) {
                val id = template.templateId
                val tag:String = template.tag
                val key:String = template.key
                val templateRequestKey = template.requestKey
                val templateKey = CacheUtils.joinKey(key, tag, id)
                // Each expired row gives two cache removals: the joined id, tag and key, and the
                // request key.
                cache.remove(ResponseChunk(templateKey))
                cache.remove(ResponseChunk(templateRequestKey))
            }
            // Rows are deleted only after every removal; if one throws, they stay.
            TemplateDbManager.from(PreloadManager.getInstance().context).dao.deleteTemplates(expiredTemplates)
            dispatcher.postDispatch(action)
        }
    }
}

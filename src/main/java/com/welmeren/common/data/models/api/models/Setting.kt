package com.welmeren.common.data.models.api.models

/**
 * One entry of the start-up file's menu settings: its type (e.g. "share", "rate"), its title, and
 * the key of the title's translation in the config.
 */
class Setting(val type: String?, val title: String?, val titleId: String?)

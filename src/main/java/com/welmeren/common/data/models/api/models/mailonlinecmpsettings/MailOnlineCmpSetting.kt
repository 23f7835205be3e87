package com.welmeren.common.data.models.api.models.mailonlinecmpsettings

/** The consent platform's settings: the consent screen shows only with an init url. */
class MailOnlineCmpSetting(val initUrl: String? = null)

/*
 * Built only through Builder, because the constructor is private; builder() is static so that Java
 * can call it directly.
 */
package com.welmeren.common.presentation.models

import com.welmeren.common.data.models.api.models.ServiceMessages

/**
 * The sections of a page and its service messages.
 */
class HomeUiModel private constructor(val sections: List<SectionUiModel>, val serviceMessages: ServiceMessages?) {
    class Builder {
        /**
         * With no setter called, build() gives empty sections and no messages.
         */
        private var sections: List<SectionUiModel> = emptyList()
        private var serviceMessages: ServiceMessages? = null
        /**
         * Keeps the caller's list itself, not a copy.
         */
        fun sections(sections: List<SectionUiModel>) = apply { this.sections = sections }
        fun serviceMessages(serviceMessages: ServiceMessages?) = apply { this.serviceMessages = serviceMessages }
        /**
         * Each call makes a new model from the current values, so one builder can be reused.
         */
        fun build() = HomeUiModel(sections, serviceMessages)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

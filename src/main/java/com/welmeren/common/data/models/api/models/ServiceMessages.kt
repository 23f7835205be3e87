/*
 * Wraps one nullable Android message; either level may be null.
 */
package com.welmeren.common.data.models.api.models

/**
 * Service notices from the operator, per platform.
 */
class ServiceMessages(val messages: Messages?) {
    class Messages(val messageAndroid: String?)
}

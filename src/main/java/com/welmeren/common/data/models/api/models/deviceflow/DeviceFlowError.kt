package com.welmeren.common.data.models.api.models.deviceflow

/**
 * An error of the device-pairing API; cause is "device_limit" when too many devices are paired.
 */
class DeviceFlowError(val message: String, val cause: String)

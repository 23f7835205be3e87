package com.welmeren.common.data.models.api.models.deviceflow

/**
 * The answer to a TV pairing code.
 */
class DeviceFlowActivateCodeResponse(val debug: DeviceFlowCodeSubmissionStatus?)

/**
 * Where a submitted pairing code stands: "success" or "error", with the error.
 */
class DeviceFlowCodeSubmissionStatus(val status: String?, val error: DeviceFlowError?)

/*
 * The list, its entries and each progress value may all be null.
 */
package com.welmeren.common.data.models.api.models.resumeplay

/**
 * Where the user stopped watching each video.
 */
class ResumePlayResponse(val videos: List<ResumePlayVideo?>?)

class ResumePlayVideo(val id: String?, val progress: Int?)

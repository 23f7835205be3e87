/*
 * Both the plan list and each plan's uuid may be null.
 */
package com.welmeren.common.data.models.api.models.rentals

/**
 * A title sold per view and the plans that give it.
 */
class Tvod(val plans: List<TvodPlan>?)

class TvodPlan(val uuid: String?)

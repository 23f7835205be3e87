package strategy

/**
 * Base type of the strategies made by SuppressionHelper.createStrategy().
 */
abstract class Strategy

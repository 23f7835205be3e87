package strategy

/**
 * The strategy SuppressionHelper.createStrategy() returns.
 */
class DefaultStrategy : Strategy()

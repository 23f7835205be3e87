/*
 * A single static setter that writes the competitions repository into CompetitionSubmitViewModel's
 * field, doing nothing else and checking nothing.
 */
package competition

import data.repository.CompetitionsRepository

/**
 * Sets the members that CompetitionSubmitViewModel adds to those of BaseViewModel.
 */
object CompetitionSubmitViewModelInjector {
    @JvmStatic
    fun setCompetitionsRepository(instance: CompetitionSubmitViewModel, competitionsRepository: CompetitionsRepository) {
        instance.competitionsRepository = competitionsRepository
    }
}

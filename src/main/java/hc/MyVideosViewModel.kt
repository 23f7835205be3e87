/*
 * Holds four LiveData values shared by the main screen's tabs: two one-shot section requests and
 * two bottom bar flags. Each getter hands out the mutable LiveData itself, so the tabs both post
 * to and observe the same object. The request values are set back to null once they have been
 * handled.
 */
package hc

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import com.welmeren.presentation.main.MainActivityComponent
import di.ActivityViewModelOwner

/**
 * Shared by the My Videos and More tabs of the main screen: the section a tab asks to open
 * (downloads, by title), and whether the main screen's bottom bar shows.
 */
class MyVideosViewModel : BaseViewModel() {
    private val openSection = MutableLiveData<String?>()
    private val mainBar = MutableLiveData<Boolean?>()
    private val downloadTitle = MutableLiveData<String?>()
    private val bottomBar = MutableLiveData<Boolean>()

    /**
     * Fails unless the owner is a MainActivityComponent.
     */
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as MainActivityComponent).inject(this)
    }

    /** The title of the section the More tab opens; null once handled. */
    fun openSectionEvent(): MutableLiveData<String?> = openSection

    /** Whether the main screen's bottom bar shows while the More tab is up. */
    fun mainBarVisibility(): MutableLiveData<Boolean?> = mainBar

    /** The title of the downloads list that My Videos opens over its tabs; null once handled. */
    fun downloadTitleLiveData(): MutableLiveData<String?> = downloadTitle

    /** Whether the bottom bar may show under My Videos (the downloads list asks for it). */
    fun bottomBarLiveData(): MutableLiveData<Boolean> = bottomBar
}

/*
 * Shows a fixed success header and description in a fragment. Both are fetched as localised
 * strings through the application component's resource provider each time the view is created.
 */
package app.birthday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.BirthdaysSuccessBinding
import com.welmeren.common.SSApplication
import com.tnmarketing.craftsy.R

/**
 * The birthday form's success screen, shown in place of the form once the server has the entry.
 */
class AuthComponent : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container, because the fragment manager adds the returned view itself.
        val binding = BirthdaysSuccessBinding.inflate(inflater, container, false)
        val resourceProvider = SSApplication.getAppComponent(requireContext()).resourceProvider()
        binding.header.text = resourceProvider.getLocalisedString(R.string.birthday_success_header)
        binding.description.text = resourceProvider.getLocalisedString(R.string.birthday_success_description)
        return binding.root
    }
}

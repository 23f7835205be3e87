/*
 * Extends ArrayAdapter so a hint string can sit after the real items: it is stored as the last
 * entry, left out of getCount, and drawn in a faded color when its position is requested.
 */
package competition

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.tnmarketing.craftsy.R

class HintAdapter(context: Context, resource: Int) : ArrayAdapter<Any>(context, resource) {

    fun addWithHint(data: List<Any>, hintText: String) {
        addAll(data + hintText)
    }

    /**
     * Relies on addWithHint having put the hint last, so two items plus the hint give a count of
     * 2.
     */
    override fun getCount(): Int {
        val count = super.getCount()
        // Always reserve the last position to display the hint
        return count - 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The hint's index is the underlying count minus one. The cast requires the resource
        // layout's view to be a TextView.
        return if (position == super.getCount() - 1) {
            super.getView(position, convertView, parent).apply {
                (this as TextView).setTextColor(this@HintAdapter.context.resources.getColor(R.color.color_flip_40))
            }
        } else {
            super.getView(position, convertView, parent)
        }
    }

}

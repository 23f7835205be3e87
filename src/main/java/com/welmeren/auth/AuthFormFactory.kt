/*
 * Builds an account or sign-up form at runtime inside a ConstraintLayout from section descriptors
 * read from shared preferences. buildSections finds the section list for one app name, and
 * addSections hands each enabled section to a builder chosen by its type string. Each builder
 * appends views to the end of the form in section order. Most builders store their input view on
 * the section through setView or setErrorView, and addDataField stores none. chainChildViews then
 * links all children into one packed vertical chain, so it must run after every view has been
 * added.
 */
package com.welmeren.auth

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import datasource.SharedPrefDataSource
import app.tiles.ResourceProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel
import com.welmeren.presentation.sections.AuthConfig
import com.tnmarketing.craftsy.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The only public member is buildSections, and every builder is a private companion function, so
 * callers never need an instance.
 */
public abstract class AuthFormFactory {
    companion object Companion {
        /**
         * Builds a checkbox whose label can carry a smaller, differently coloured description, and
         * pre-ticks it from a stored preference chosen by the section name.
         */
        private fun addCheckbox(
            section: MmAuthConfigSectionUiModel,
            container: ConstraintLayout,
            resources: Resources,
            sharedPref: SharedPrefDataSource?
        ) {
            val checkbox = CheckBox(container.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId()
                buttonTintList =
                    ContextCompat.getColorStateList(container.context, R.color.highlight_100)
                gravity = Gravity.TOP
                setTextColor(
                    ContextCompat.getColor(
                        container.context,
                        R.color.highlight_100
                    )
                )
            }
            // The text starts with a newline before the label. The following span shrinks that
            // newline to 8sp, which moves the label down by a short blank line.
            val spannableText = SpannableStringBuilder("\n").append(section.label)
            val labelStartIndex = spannableText.toString().indexOf("\n")
            // The text always begins with the newline, so these indices are always 0 and 1 and the
            // span covers exactly that first character.
            val labelEndIndex = labelStartIndex + 1
            val labelSize = AbsoluteSizeSpan(8, true)
            spannableText.setSpan(labelSize, labelStartIndex, labelEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            appendDescription(
                spannableText,
                section.description,
                container.context,
                R.color.highlightOnBackground_60
            )

            // EDITABLE makes the stored text an Editable, the same type appendDescription works
            // on.
            checkbox.setText(spannableText, TextView.BufferType.EDITABLE)
            checkbox.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt(), 0, 0, 0)
            // Only these five names map to stored values. Any other name, or a null sharedPref,
            // leaves the box unticked.
            val isChecked = when (section.getName()) {
                "contactPreferencesSponsor" -> sharedPref?.getContactPreferencesSponsor() ?: false
                "marketing_opt_in" -> sharedPref?.getMarketingOptIn() ?: false
                "newsletter_opt_in" -> sharedPref?.getNewsletterOptIn() ?: false
                "contactPreferencesSupportedClub" -> sharedPref?.getContactPreferencesSupportedClub() ?: false
                "contactPreferencesClient" -> sharedPref?.getContactPreferencesClient() ?: false

                else -> false
            }
            checkbox.isChecked = isChecked
            // A top margin is added only when something is already in the container, so a first
            // view sits flush against the form top. The same rule is used by the label, data and
            // checkbox builders.
            if (container.childCount > 0) {
                val params = checkbox.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt(), 0, 0)
            }
            container.addView(checkbox, container.childCount)
            // Registers the checkbox on the section so its checked state can be read from there
            // later.
            section.setView(checkbox)
        }

        /**
         * Shows read-only account data. For user_id and email it adds a bold caption from the
         * section label and then a value from preferences. For member_since it adds only a
         * formatted join date.
         */
        private fun addDataField(
            section: MmAuthConfigSectionUiModel?,
            form: ConstraintLayout,
            textHandler: ResourceProvider?,
            preferences: SharedPrefDataSource?,
            resources: Resources
        ) {
            // A null section also takes this branch, because null differs from "member_since".
            if (section?.getName() != "member_since") {
                val label = TextView(form.context).apply {
                    setLayoutParams(
                        ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    id = View.generateViewId()
                    // For names other than email and user_id the caption view is still added with
                    // no text, so it still takes up its 40dp top margin in the chain.
                    text =
                        if (section?.getName() == "email" || section?.getName() == "user_id") {
                            section?.getLabel()
                        } else null
                    textSize = 16f
                    setTypeface(getTypeface(), Typeface.BOLD)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    setTextColor(
                        ContextCompat.getColor(
                            form.context,
                            R.color.color_text_100
                        )
                    )
                }

                if (form.childCount > 0) {
                    val layoutParams = label.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        0,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            40f,
                            resources.displayMetrics
                        )
                            .toInt(),
                        0,
                        0
                    )
                }
                form.addView(label, form.childCount)
            }


            val valueText = TextView(form.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId() // This is for ConstraintSet
                // A section type of "data" or "label" with any other name gets an empty value
                // view.
                text = when (section?.getName()) {
                    "user_id" -> preferences?.getUserId()
                    "member_since" -> formatMemberSince(textHandler, preferences)
                    "email" -> preferences?.getEmail()
                    else -> {
                        null
                    }
                }

                textSize = 16f
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setTextColor(ContextCompat.getColor(form.context, R.color.color_text_100))
            }

            // The user id view is narrowed to its text width and centred, and it becomes a
            // tappable copy control with a ripple and an icon at its end.
            if (section?.getName() == "user_id") {
                valueText.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 0 is the parent id in ConstraintLayout, so pinning start and end to it
                    // centres the view horizontally.
                    startToStart = 0
                    endToEnd = 0
                }


                // The platform selectableItemBackground is read from the current theme, giving the
                // view the standard touch feedback for that theme.
                val typedValue = TypedValue()
                valueText.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground, typedValue, true
                )
                valueText.background = ResourcesCompat.getDrawable(
                    resources,
                    typedValue.resourceId,
                    valueText.context.theme
                )

                valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.copy_icon, 0)
                valueText.setCompoundDrawablePadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f,
                        resources.displayMetrics
                    ).toInt()
                )

                valueText.setOnClickListener {
                    copyToClipboard(valueText, preferences, textHandler, it)
                }

            }

            // Set margin top
            if (form.childCount > 0) {
                // This runs after the user_id branch replaced the layout params, so the 12dp
                // margin is set on the params that end up in use. The order must be kept. When a
                // caption was added just before, childCount is already above zero, so the margin
                // always applies.
                val layoutParams = valueText.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics
                    ).toInt(),
                    0,
                    0
                )
            }


            form.addView(valueText, form.childCount)

        }

        /**
         * The copied text is read from preferences again rather than from the view's text. Both
         * come from getUserId. Then a short toast confirms the copy, and if textHandler is null
         * the toast text is null.
         */
        private fun copyToClipboard(
            valueText: TextView,
            preferences: SharedPrefDataSource?,
            textHandler: ResourceProvider?,
            view: View
        ) {
            val clipboard = valueText.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, preferences?.getUserId())
            clipboard.setPrimaryClip(clip)

            Toast.makeText(
                valueText.context,
                textHandler?.getString(R.string.referAFriendCopiedClipboard),
                Toast.LENGTH_SHORT
            ).show()
        }

        /**
         * Adds a caption in the highlight colour above an input. The select and text builders both
         * call this first.
         */
        private fun addLabel(
            container: ConstraintLayout,
            section: MmAuthConfigSectionUiModel,
            resources: Resources
        ) {
            val label = TextView(container.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId()
                text = section.getLabel()
                setTextColor(
                    ContextCompat.getColor(
                        container.context,
                        R.color.highlight_100
                    )
                )
            }
            if (container.childCount > 0) {
                val layoutParams = label.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt(), 0, 0)
            }
            container.addView(label, container.childCount)
        }

        /**
         * Builds a dropdown-like button that shows the chosen option label and opens a picker
         * dialog. An error or help line is placed under it.
         */
        private fun addSelectField(
            section: MmAuthConfigSectionUiModel,
            container: ConstraintLayout,
            sharedPref: SharedPrefDataSource?,
            resources: Resources
        ) {
            addLabel(container, section, resources)
            // The button is 45dp tall and its top margin is always 10dp, even when it is the first
            // child, because the label added just before it is there.
            val tabPicker = Button(container.context)
            tabPicker.setLayoutParams(
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, resources.displayMetrics).toInt())
            )

            tabPicker.setId(View.generateViewId())
            tabPicker.setBackground(ContextCompat.getDrawable(container.context, R.drawable.county_picker_background))
            tabPicker.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
            tabPicker.setAllCaps(false)
            tabPicker.setTextColor(ContextCompat.getColor(container.context, android.R.color.black))
            // Holds the selected option index by reference. The load step, the click listener and
            // the selection callback all share one mutable value, and a choice made in the dialog
            // is used as the initial position the next time the dialog opens. It starts at 0.
            val selectedCountyIndex = Ref.IntRef()

            val options = section.getOptions()
            if (!(options == null || options.isEmpty())) {
                // Options map stored keys to display labels. The saved key is looked up to get the
                // label. Names other than county and favourite_team use an empty key.
                val selectedCounty = when (section.getName()) {
                    "county" -> sharedPref?.getCounty()
                    "favourite_team" -> sharedPref?.getFavouriteTeam()
                    else -> ""
                }

                // A key that is missing from the map gives a null label, so the button shows no
                // text and the index stays 0.
                tabPicker.setText(section.getOptions()?.get(selectedCounty))
                val labelList = section.getOptions()?.values?.toList()
                val selectedValue = tabPicker.getText()
                if (!selectedValue.isNullOrEmpty()) {
                    // The index is found by searching the values in map order, the same order the
                    // dialog gets. For example, with options a→Antrim and b→Down and a saved key
                    // b, the button shows Down and the index becomes 1. The -1 check keeps the
                    // index at 0 when the label is not in the list.
                    val index = (labelList?.indexOf(selectedValue) ?: 0)
                    if (index > -1) {
                        selectedCountyIndex.element = index
                    }
                }
            }
            tabPicker.setOnClickListener {
                showPickerDialog(section, tabPicker, selectedCountyIndex, it)
            }
            val layoutPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                resources.displayMetrics
            ).toInt()
            tabPicker.setPadding(layoutPadding, 0, layoutPadding, 0)
            val layoutParams = tabPicker.getLayoutParams() as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    resources.displayMetrics
                ).toInt(),
                0,
                0
            )
            container.addView(tabPicker, container.childCount)
            // The button is stored on the section before the error view is added below it, so the
            // section holds both views.
            section.setView(tabPicker)
            addErrorView(section, container, resources)
        }

        /**
         * Re-reads the options on each tap and opens an AuthConfig picker with the label list, the
         * current index and a listener. Empty or null options mean a tap does nothing.
         */
        private fun showPickerDialog(
            section: MmAuthConfigSectionUiModel,
            tabPicker: Button,
            selectedCountyIndex: Ref.IntRef,
            view: View
        ) {
            val options = section.getOptions()
            if (!(options == null || options.isEmpty())) {
                val labelList = section.getOptions()?.values?.toList()

                val pickerListener = 
                    AuthConfig.CountyPickerListener { position: Int, sheet: Dialog ->
                    onPickerItemSelected(selectedCountyIndex, tabPicker, labelList, position, sheet)
                }

                val picker = AuthConfig(
                    tabPicker.context,
                    labelList,
                    selectedCountyIndex.element,
                    pickerListener
                )
                picker.show()
            }
        }

        /**
         * Closes the sheet first, then stores the picked position and shows its label. The index
         * and the label come from the same list, so they stay in step.
         */
        private fun onPickerItemSelected(
            selectedCountyIndex: Ref.IntRef,
            tabPicker: Button,
            labelList: List<String>?,
            position: Int,
            sheet: Dialog
        ) {
            sheet.dismiss()
            selectedCountyIndex.element = position
            tabPicker.setText(labelList?.get(position))
        }

        /**
         * Adds a small grey line under an input that starts with the section description. It is
         * hidden with GONE when that text is empty, so it takes no space in the chain.
         */
        private fun addErrorView(
            section: MmAuthConfigSectionUiModel,
            container: ConstraintLayout,
            resources: Resources
        ) {
            val errorText = TextView(container.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId()
                textSize = 12f
                text = section.getDescription()
                setTextColor(ContextCompat.getColor(container.context, R.color.color_text_60))
                val padding =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
                        .toInt()
                val top =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
                        .toInt()
                setPadding(padding, top, padding, 0)
                // Visibility is decided once here from the starting text. Later changes to the
                // text do not update it.
                visibility = if (getText().isNullOrEmpty()) View.GONE else View.VISIBLE

            }
            container.addView(errorText, container.childCount)
            section.setErrorView(errorText)
        }

        /**
         * Adds a captioned outlined text box whose keyboard and behaviour depend on iType. The
         * section gets the TextInputLayout, not the inner edit text.
         */
        private fun addTextInput(
            form: ConstraintLayout,
            section: MmAuthConfigSectionUiModel,
            iType: Int,
            resources: Resources
        ) {
            addLabel(form, section, resources)

            val textField = TextInputLayout(form.context).apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId()
                boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
                // The section description is shown through the layout's error slot in the muted
                // text colour, so it acts as helper text under the field.
                error = section.getDescription()
                setErrorTextColor(
                    ContextCompat.getColorStateList(
                        form.context,
                        R.color.color_text_60
                    )
                )
                // The hint is turned off because the separate caption from addLabel already names
                // the field.
                isHintEnabled = false
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt(),
                    0,
                    0
                )
            }

            // The layout is placed in the form before the edit text goes inside it. The edit text
            // is added at index 0 later.
            form.addView(textField, form.childCount)

            val editText = TextInputEditText(form.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, resources.displayMetrics).toInt()
                )
                id = View.generateViewId()
                inputType = iType
                background = ContextCompat.getDrawable(form.context, R.drawable.auth_input_field_background)
                setTextColor(ContextCompat.getColor(form.context, R.color.black))
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
                setPadding(padding, padding, padding, padding)
            }

            // The textCursorDrawable property exists only from API 29, so older devices keep their
            // default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.textCursorDrawable = null
            }


            // For date fields, turning off touch focus makes a tap fire the click listener instead
            // of opening the keyboard. The date can then be entered only through the picker.
            if (iType == InputType.TYPE_DATETIME_VARIATION_DATE) { // 16 = date only
                editText.isFocusableInTouchMode = false
                editText.setOnClickListener {
                    showDatePicker(form, editText, it)
                }
            }

            textField.addView(editText, 0)
            section.setView(textField)
        }

        /**
         * Opens a date picker that starts on today's date and sends the chosen date to onDateSet
         * for the given field.
         */
        private fun showDatePicker(
            form: ConstraintLayout,
            textInput: TextInputEditText,
            view: View
        ) {
            val calendar = Calendar.getInstance() // Get the current date

            val datePickerDialog = DatePickerDialog(
                form.context,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    onDateSet(
                        textInput,
                        view,
                        year,
                        monthOfYear,
                        dayOfMonth
                    )
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )

            datePickerDialog.show()
        }

        /**
         * The picker gives a 0-based month, so 1 is added. For example, day 5 and monthOfYear 2
         * give "05-03-" followed by the year.
         */
        private fun onDateSet(
            textInput: TextInputEditText,
            view: DatePicker?,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
        ) {
            val selectedDate = "${dayOfMonth.pad()}-${(monthOfYear + 1).pad()}-$year"
            textInput.setText(selectedDate)
        }

        /**
         * Views are added in list order, which is the order chainChildViews later stacks them in.
         * Null sections, sections whose isEnabled is not true, and unknown types add nothing.
         */
        private fun addSections(
            sections: List<MmAuthConfigSectionUiModel?>,
            form: ConstraintLayout,
            textHandler: ResourceProvider?,
            preferences: SharedPrefDataSource?,
            resources: Resources
        ) {
            for (section in sections) {

                if (section != null && section.isEnabled() == true) {
                    // "data" and "label" share one builder. "password", "phone_number" and "date"
                    // reuse the text builder with a different input type.
                    when (section.getType()) {
                        "text" -> addTextInput(
                            form,
                            section,
                            InputType.TYPE_CLASS_TEXT,
                            resources
                        )

                        "data", "label" -> addDataField(
                            section,
                            form,
                            textHandler,
                            preferences,
                            resources
                        )

                        "select" -> addSelectField(section, form, preferences, resources)
                        "password" -> addTextInput(
                            form,
                            section,
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                            resources
                        )

                        "phone_number" -> addTextInput(
                            form,
                            section,
                            InputType.TYPE_CLASS_PHONE,
                            resources
                        )

                        "date" -> addTextInput(
                            form,
                            section,
                            InputType.TYPE_DATETIME_VARIATION_DATE,
                            resources
                        )

                        "checkbox" -> addCheckbox(section, form, resources, preferences)

                        else -> {
                            // Do nothing
                        }
                    }
                }
            }
        }

        /**
         * Adds a blank line and a description to the text when the description is not empty.
         */
        private fun appendDescription(
            spannableText: Editable,
            description: String?,
            context: Context,
            colorId: Int
        ) {
            if (!description.isNullOrEmpty()) {
                spannableText.append("\n\n").append(description)
                // The first "\n\n" in the text is taken as the separator. For "\nAgree" plus
                // description "Desc", the text is "\nAgree\n\nDesc", the index is 6, the 8sp size
                // span covers 6 to 8 and the colour span covers 8 to 12.
                val descriptionStartIndex = spannableText.toString().indexOf("\n\n")
                val sizeSpan = AbsoluteSizeSpan(8, true)
                spannableText.setSpan(sizeSpan, descriptionStartIndex, descriptionStartIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannableText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            colorId
                        )
                    ), descriptionStartIndex + 2, spannableText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * Converts the stored join timestamp into a localised "member since" string. It returns an
         * empty string when there is no date or it does not parse, and null when textHandler is
         * null.
         */
        private fun formatMemberSince(
            textHandler: ResourceProvider?,
            preferences: SharedPrefDataSource?
        ): String? {
            // The parsing pattern has no zone or fraction part. Locale.getDefault() sets the day
            // and month names used in the output.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

            val inputDate = preferences?.getJoinDate()


            if (!inputDate.isNullOrEmpty()) {
                // Parsing with a ParsePosition returns null instead of throwing when the text does
                // not match. Text after a matching prefix is ignored.
                val date = sdf.parse(inputDate, ParsePosition(0))
                if (date != null) {
                    // The same formatter is reused with a new pattern. This is done only after the
                    // parse, so the parse always uses the input pattern.
                    sdf.applyPattern("EEE MMM dd yyyy")
                    val memberSince = sdf.format(date)
                    return textHandler?.getFormattedString(R.string.my_account_member_since, memberSince)
                }
            }
            return ""

        }

        /**
         * Links every child of the form into one vertical chain. It needs each child and the form
         * itself to have ids.
         */
        private fun chainChildViews(form: ConstraintLayout) {
            for (i in 0 until form.childCount) {
                val child = form.getChildAt(i)
                val parentId = form.getId()
                val formId = form.getId()

                val set = ConstraintSet()
                // The form's current constraints are cloned on each pass and applied at its end,
                // so each pass builds on the links made by the passes before it.
                set.clone(form)

                // Each child's top is linked to the bottom of the previous child, and the first
                // child's top goes to the form top. The bottom links point the other way, which is
                // what makes it a chain rather than a plain stack.
                if (i > 0) {
                    val previousChildId = form.getChildAt(i - 1).id
                    set.connect(child.id, ConstraintSet.TOP, previousChildId, ConstraintSet.BOTTOM)
                } else { // First child, align with the form's top
                    // A vertical bias of 0 on the chain head, together with the packed style,
                    // keeps the whole group at the top of the form instead of centring it.
                    set.setVerticalBias(child.id, 0f)
                    set.connect(child.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP)
                }

                if (i < form.childCount - 1) {
                    val nextChildId = form.getChildAt(i + 1).id
                    set.connect(child.id, ConstraintSet.BOTTOM, nextChildId, ConstraintSet.TOP)
                } else { // Last child, align with the form's bottom
                    set.connect(child.id, ConstraintSet.BOTTOM, formId, ConstraintSet.BOTTOM)
                }
                set.setVerticalChainStyle(child.id, ConstraintSet.CHAIN_PACKED)
                set.applyTo(form)
            }
        }

        /**
         * Public entry point. It finds the section list stored for appName and returns it. Views
         * are built and chained only when a form is given, so a caller can get the sections
         * without building anything.
         */
        public fun buildSections(
            appName: String?,
            form: ConstraintLayout?,
            textHandler: ResourceProvider?,
            preferences: SharedPrefDataSource?,
            resources: Resources
        ): List<MmAuthConfigSectionUiModel> {
            val config = preferences?.getAuthConfig()
            // An empty list is returned when there are no preferences, no config, no config data,
            // or no entry for appName.
            return if (config != null && !config.data.isNullOrEmpty()) {
                val sections = config.data?.get(appName)?.data

                if (sections != null) {
                    // Adding and chaining must happen in this order, because chaining reads the
                    // children that the builders have just added.
                    if (form != null) {
                        addSections(sections, form, textHandler, preferences, resources)
                        chainChildViews(form)
                    }
                    sections
                } else emptyList()
            } else emptyList()
        }

        /**
         * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
         */
        private fun Int.pad(): String {
            return if (this < 10) "0$this" else "$this"
        }
    }
}

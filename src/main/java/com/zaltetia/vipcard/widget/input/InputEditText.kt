/*
 * Wraps an EditText in a RelativeLayout together with an optional name label and a clear button,
 * all taken from an inflated layout. Construction inflates the layout, finds the child views,
 * pushes XML attribute values into them through the public setters when attributes are present,
 * then attaches listeners. Every text change and focus change of the inner EditText feeds one
 * visibility rule for the clear button. Text changes also pass through an optional TextFormatter
 * while the length limit is briefly lifted. Validators added by callers are run in order against
 * the current text by validate.
 */
package com.zaltetia.vipcard.widget.input

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaltetia.vipcard.widget.R
import android.content.res.TypedArray

class InputEditText : RelativeLayout, View.OnFocusChangeListener {

    /**
     * Called after the clear button has emptied the text and hidden itself, so it sees the cleared
     * state.
     */
    private var cleanButtonListener: View.OnClickListener? = null
    /**
     * When set, it receives every edited text in afterTextChanged, and its first InputFilter-typed
     * field may be overwritten by reflection with the current length filter.
     */
    private var textFormatter: TextFormatter? = null
    /**
     * Set in findViewsFromThis during construction; every setter below reads it, so none of them
     * may run before initView has found the views.
     */
    lateinit var etContent: EditText
    /**
     * This field and the ones after it up to bold hold values read by initViewAttr; initView
     * pushes them into the views only when an AttributeSet was given.
     */
    private var inputNameText: String? = null
    private var inputFlagResId: Int = 0
    private var inputNameTextSize: Float = 0.toFloat()
    private var inputTextSize: Float = 0.toFloat()
    private var inputTextColor = Color.WHITE
    private var inputType = InputType.TYPE_CLASS_TEXT
    /**
     * -1 means no length limit, because setLength treats any negative value as "remove all
     * filters".
     */
    private var maxLength = -1
    private var hint: String? = null
    private var hintTextColor: Int = 0
    private var bold: Boolean = false
    var inputName: TextView? = null
        private set
    private var defaultTextSize: Float = 0.toFloat()
    private var ignoreBgType: Boolean = false
    var clearButton: ImageView? = null
        private set
    /**
     * Stored by the overridden setOnFocusChangeListener and called from onFocusChange, so it hears
     * focus changes of the inner EditText, not of this layout.
     */
    private var focusChangeListener: View.OnFocusChangeListener? = null
    /**
     * When false, setClearButtonVisiable keeps the button hidden whatever the text or focus.
     */
    var isNeedShowClearButton = true
    /**
     * Run in insertion order by validate; duplicates are kept and run twice.
     */
    private val validators: ArrayList<Validator> = ArrayList()

    /**
     * Read fresh from the EditText on each access; this is the string every validator receives.
     */
    val inputedText: String
        get() = etContent.text.toString()

    /**
     * Code-only construction has no AttributeSet, so the inflated layout's own defaults stay and
     * the delete icon is not tinted.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Order matters: views can only be found after inflation, and every setter and listener below
     * dereferences etContent, inputName or clearButton.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Default for both the name and input text size when no attribute overrides them;
        // getDimension returns pixels, matching the unit setInputTextSize uses.
        defaultTextSize = resources.getDimension(R.dimen.defaultFontSize)
        inputTextSize = defaultTextSize
        inputNameTextSize = defaultTextSize

        inflateLayout(context)
        findViewsFromThis(context)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.InputEditText)
            try {
                initViewAttr(a)
                setInputName(inputNameText)
                setInputTextSize(inputTextSize)
                setInputType(inputType)
                setLength(maxLength)
                setHint(hint)
                setHintTextColor(hintTextColor)
                setApprerance(bold)
                setInputTextColor(inputTextColor)
                setDeleteDrawableTint(inputTextColor)
            } finally {
                // Recycled in finally so the TypedArray is returned even if one of the setters
                // throws.
                a.recycle()
            }
        }

        bindListeners()
    }

    private fun setDeleteDrawableTint(inputTextColor: Int) {
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        val drawable = DrawableCompat.wrap(resources.getDrawable(R.drawable.icon_delete).mutate())
        DrawableCompat.setTint(drawable, inputTextColor)
        clearButton?.setImageDrawable(drawable)
    }

    /**
     * Null or empty hides the label with GONE, so it takes no space; the layout must contain the
     * inputName view or the !! throws.
     */
    fun setInputName(inputName: String?) {
        if (!TextUtils.isEmpty(inputName)) {
            this.inputName!!.visibility = View.VISIBLE
            this.inputName!!.text = inputName
        } else {
            this.inputName!!.visibility = View.GONE
        }
    }

    protected fun initViewAttr(a: TypedArray) {
        inputNameText = a.getString(R.styleable.InputEditText_inputName)
        inputNameTextSize = a.getDimension(R.styleable.InputEditText_inputNameTextSize, defaultTextSize)
        inputFlagResId = a.getResourceId(R.styleable.InputEditText_inputFlag, 0)
        ignoreBgType = a.getBoolean(R.styleable.InputEditText_ignoreBgtype, true)
        inputTextSize = a.getDimension(R.styleable.InputEditText_inputTextSize, defaultTextSize)
        inputTextColor = a.getColor(R.styleable.InputEditText_inputTextColor, Color.WHITE)
        inputType = a.getInt(R.styleable.InputEditText_inputType, InputType.TYPE_CLASS_TEXT)
        maxLength = a.getInt(R.styleable.InputEditText_maxLength, -1)
        hint = a.getString(R.styleable.InputEditText_inputHint)
        hintTextColor = a.getColor(R.styleable.InputEditText_inputHintTextColor, resources.getColor(R.color.color_666))
        bold = a.getBoolean(R.styleable.InputEditText_isBold, false)
    }

    protected fun findViewsFromThis(context: Context) {
        // inputContent is cast as non-null, so the layout must contain it; the other two are
        // nullable casts, but later code dereferences them with !!.
        etContent = findViewById(R.id.inputContent) as EditText
        inputName = findViewById(R.id.inputName) as TextView?
        clearButton = findViewById(R.id.clearButton) as ImageView?
    }

    protected fun inflateLayout(context: Context) {
        // Attaching to this makes the inflated views children of this layout, which is where
        // findViewsFromThis looks them up.
        LayoutInflater.from(context).inflate(R.layout.app_inputedit, this, true)
    }

    private fun bindListeners() {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(inputedStr: Editable) {
                // Recomputes the clear button on every edit; for example, deleting the last
                // character while focused hides it, typing one character while focused shows it.
                onInputTextStatusChanged(inputedStr.length == 0, etContent.hasFocus())
                if (textFormatter != null) {
                    val filters = inputedStr.filters
                    if (filters != null && filters.isNotEmpty()) {

                        // Hand the length limit over to the formatter's own InputFilter[] field
                        for (inputFilter in filters) {
                            if (inputFilter is InputFilter.LengthFilter) {
                                try {
                                    // Only fields declared on the formatter's own class are
                                    // scanned, not inherited ones; the first whose type's simple
                                    // name starts with InputFilter, such as an InputFilter[]
                                    // field, gets a one-element array holding this LengthFilter.
                                    val fields = textFormatter!!.javaClass.declaredFields
                                    for (field in fields) {
                                        val clazz = field.type
                                        val typeName = clazz.simpleName
                                        if (typeName.startsWith("InputFilter")) {
                                            field.isAccessible = true
                                            field.set(textFormatter, arrayOf<InputFilter>(inputFilter))
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A reflection failure is only printed; formatting still runs
                                    // below.
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                    // Filters are lifted so the formatter's own edits are not cut by the length
                    // limit; with LengthFilter(11) and 11 characters typed, an inserted separator
                    // would otherwise be dropped. Any change format makes re-enters this watcher,
                    // so format must leave already formatted text unchanged or the calls never
                    // end.
                    inputedStr.filters = emptyArray<InputFilter>()
                    (textFormatter as TextFormatter).format(inputedStr)
                    // Restores the original filters, so the limit applies again to the user's
                    // typing.
                    inputedStr.filters = filters
                }
            }
        })
        // Requires the layout to contain clearButton, since bindClearButton dereferences it with
        // !!.
        bindClearButton()
        etContent.onFocusChangeListener = this
        // A touch anywhere on the layout moves focus into the EditText; returning false leaves the
        // event to normal handling.
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!etContent.hasFocus()) {
                    etContent.requestFocus()
                }
                return false
            }
        })
    }

    private fun bindClearButton() {
        clearButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                etContent.setText("")
                clearButton!!.visibility = View.GONE
                if (cleanButtonListener != null) {
                    cleanButtonListener!!.onClick(clearButton)
                }
            }
        })
    }

    /**
     * Keeps the current typeface family and only switches its style.
     */
    fun setApprerance(isBold: Boolean) {
        val typeface = etContent.typeface
        if (isBold) {
            etContent.setTypeface(typeface, Typeface.BOLD)
        } else {
            etContent.setTypeface(typeface, Typeface.NORMAL)
        }
    }


    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        if (etContent != null) {
            etContent.setOnEditorActionListener(l)
        }
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        if (etContent != null) {
            etContent.addTextChangedListener(watcher)
        }
    }

    /**
     * Overrides the View method without calling super, so nothing is installed on this layout; the
     * listener is only kept for onFocusChange to call.
     */
    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        if (etContent != null) {
            focusChangeListener = l
        }
    }

    fun setCleanButtonListener(listener: View.OnClickListener) {
        cleanButtonListener = listener
    }

    /**
     * After replacing the text, moves the cursor to its end.
     */
    fun setText(inputContent: CharSequence) {
        etContent.setText(inputContent)
        val text = etContent.text
        if (text is Spannable) {
            Selection.setSelection(text, text.length)
        }
    }

    fun setInputTextSize(textSize: Float) {
        // The size is in pixels; zero or negative values are ignored and leave the current size.
        if (textSize > 0) {
            etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    fun setTextGravity() {
        etContent.gravity = 14
    }

    fun setInputTextColor(textColor: Int) {
        etContent.setTextColor(textColor)
    }

    fun setInputType(inputType: Int) {
        etContent.inputType = inputType
    }

    fun setHint(hintString: String?) {
        // Null or empty keeps any existing hint instead of clearing it.
        if (hintString != null && "" != hintString) {
            etContent.hint = hintString
        }
    }

    fun setHintTextColor(textColor: Int) {
        etContent.setHintTextColor(textColor)
    }

    /**
     * Replaces every filter on the EditText: setLength(11) installs one LengthFilter(11),
     * setLength(0) blocks all input, and setLength(-1) removes all filters, including any added
     * elsewhere.
     */
    fun setLength(maxlength: Int) {
        if (maxlength >= 0) {
            val filters: Array<InputFilter>
            filters = arrayOf(InputFilter.LengthFilter(maxlength))
            etContent.filters = filters
        } else {
            etContent.filters = emptyArray<InputFilter>()
        }
    }

    fun onInputTextStatusChanged(isEmpty: Boolean, isFocused: Boolean) {
        // Shown only for non-empty focused text: empty and focused, or non-empty and unfocused,
        // both hide it.
        if (!isEmpty && isFocused) {
            setClearButtonVisiable(true)
        } else {
            setClearButtonVisiable(false)
        }
    }

    fun setClearButtonVisiable(visiable: Boolean) {
        // isNeedShowClearButton can veto showing, but never hiding.
        if (visiable && isNeedShowClearButton) {
            clearButton!!.visibility = View.VISIBLE
        } else {
            clearButton!!.visibility = View.GONE
        }
    }

    companion object {
        val NORMAL = 0x00000010
    }

    /**
     * Registered on etContent in bindListeners, so v is the inner EditText; the clear button is
     * updated before the caller's listener runs.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        onInputTextStatusChanged(etContent.text.length == 0, hasFocus)
        val listener = focusChangeListener
        if (listener != null) {
            listener.onFocusChange(v, hasFocus)
        }
    }

    /**
     * 添加输入校验器
     */
    fun addValidator(validator: Validator) {
        validators.add(validator)
    }

    /**
     * With no validators left, validate accepts any text.
     */
    fun clearValidator() {
        validators.clear()
    }

    /**
     * 用所有校验器校验输入框的值，任一校验失败即返回 false
     */
    fun validate(): Boolean {
        for (validator in validators) {
            if (!validator.validate(inputedText)) {
                return false
            }
        }
        // Reached when every validator passed or none were added, so an empty list accepts any
        // text, including an empty one.
        return true
    }
}

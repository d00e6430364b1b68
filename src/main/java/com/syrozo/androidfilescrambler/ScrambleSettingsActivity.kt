/*
 * Collects scramble settings from this screen's views, checks them, copies them into a
 * ScrambleConfig and runs the task that config creates, with a progress dialog open. Number fields
 * are read as hexadecimal text; a bad value is reported through onError and turns into null. As
 * the config's listener, the activity receives onProgress, onBytesWritten, onComplete and onError
 * and updates the dialog or shows a snackbar. Listener objects get the activity and reach its
 * private handlers through the companion object. findViews must run before any handler, because
 * most handlers use the view fields with !!.
 */
package com.syrozo.androidfilescrambler

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.syrozo.androidfilescrambler.scramble.AddStep
import com.syrozo.androidfilescrambler.scramble.ReplaceStep
import com.syrozo.androidfilescrambler.scramble.ScrambleConfig
import com.syrozo.androidfilescrambler.scramble.ScrambleTask
import com.syrozo.androidfilescrambler.scramble.ShiftStep

class ScrambleSettingsActivity : AppCompatActivity(), 
        NavigationView.OnNavigationItemSelectedListener, ScrambleConfig.ScrambleListener {
    /**
     * Sent with the file chooser and checked again in onActivityResult, so only that chooser's
     * result sets the input Uri.
     */
    private val requestCode = 111
    /**
     * Null until the first scramble, and replaced by each later run.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Created in onCreate before any view handler can run, and reused across runs, so its values
     * persist between scrambles.
     */
    private lateinit var scrambleConfig: ScrambleConfig
    private var runButton: ImageButton? = null
    private var saveButton: ImageButton? = null
    private var loadButton: ImageButton? = null
    private var pickRomButton: ImageButton? = null
    private var overwriteSwitch: Switch? = null
    private var romNameText: TextView? = null
    private var originalRadio: RadioButton? = null
    private var timestampRadio: RadioButton? = null
    private var customRadio: RadioButton? = null
    private var customFileNameText: EditText? = null
    private var byteScrambleSwitch: Switch? = null
    private var autoEndSwitch: Switch? = null
    private var startByteText: EditText? = null
    private var endByteText: EditText? = null
    private var incrementText: EditText? = null
    private var byteIntervalText: EditText? = null
    private var rangeStartDecButton: ImageButton? = null
    private var rangeStartIncButton: ImageButton? = null
    private var rangeEndDecButton: ImageButton? = null
    private var rangeEndIncButton: ImageButton? = null
    private var setRadio: RadioButton? = null
    private var addRadio: RadioButton? = null
    private var shiftRadio: RadioButton? = null
    private var replaceRadio: RadioButton? = null
    private var byteAddText: EditText? = null
    private var byteSetText: EditText? = null
    private var byteShiftText: EditText? = null
    private var replaceFromText: EditText? = null
    private var replaceToText: EditText? = null
    private var anchorWordsText: EditText? = null
    private var textToReplaceText: EditText? = null
    private var textReplaceWithText: EditText? = null
    private var openRomSwitch: Switch? = null
    private var useByteRangeSwitch: Switch? = null
    private var replaceEnableSwitch: Switch? = null

    /**
     * Any dialog still open is dismissed first, so only one shows at a time. max is the task's
     * total length, and onBytesWritten fills the bar toward it.
     */
    private fun showProgressDialog(max: Int) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }

        progressDialog = ProgressDialog(this)
        progressDialog!!.max = max
        progressDialog!!.setTitle("Scrambling...")
        progressDialog!!.setMessage("Initializing....")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.show()
    }

    /**
     * -1 stands for the auto-end choice and is passed to the config unchanged. Otherwise the field
     * is parsed, and null means the error has already been shown.
     */
    private fun getEndByte(): Long? {
        return if (autoEndSwitch!!.isChecked) {
            -1L
        } else parseHexLong(endByteText!!, "end byte")
    }

    private fun getStartByte(): Long? {
        return parseHexLong(startByteText!!, "start byte")
    }

    private fun getIncrement(): Long? {
        return parseHexLong(incrementText!!, "increment")
    }

    private fun getSelectedDirName(): String {
        return (findViewById<View>(R.id.dir_selected_name) as TextView).text.toString()
    }

    /**
     * Parsed as hex, so "10" gives 16. Zero or a negative value gets its own snackbar and null,
     * just like unparsable text.
     */
    fun getByteInterval(): Int? {
        val v = parseHexLong(byteIntervalText!!, "byte interval") ?: return null
        if (v <= 0) {
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), R.string.invalid_byte_interval_msg, Snackbar.LENGTH_SHORT).show()
            return null
        }
        return v.toInt()
    }


    /**
     * toByte keeps the low 8 bits, so "ff" (255) becomes -1 and "1ff" (511) also becomes -1.
     */
    private fun getByteAddition(): Byte? {
        return parseHexLong(byteAddText!!, "byte addition")?.toByte()
    }

    private fun getByteShift(): Long? {
        return parseHexLong(byteShiftText!!, "byte shift")
    }

    private fun getReplaceFromByte(): Byte? {
        return parseHexLong(replaceFromText!!, "replace from")?.toByte()
    }

    private fun getReplaceToByte(): Byte? {
        return parseHexLong(replaceToText!!, "replace to")?.toByte()
    }

    /**
     * Each view is cast with a non-null cast, so a missing id throws here. The open-ROM switch
     * alone uses a nullable cast and stays null when its view is absent.
     */
    private fun findViews() {
        runButton = findViewById<View>(R.id.btRun) as ImageButton
        saveButton = findViewById<View>(R.id.btSave) as ImageButton
        loadButton = findViewById<View>(R.id.btLoad) as ImageButton
        pickRomButton = findViewById<View>(R.id.btPickROM) as ImageButton
        overwriteSwitch = findViewById<View>(R.id.overwriteSwitch) as Switch
        romNameText = findViewById<View>(R.id.rom_selected_name) as TextView
        originalRadio = findViewById<View>(R.id.radioFileOriginal) as RadioButton
        timestampRadio = findViewById<View>(R.id.radioFileTimestamp) as RadioButton
        customRadio = findViewById<View>(R.id.radioFileCustom) as RadioButton
        customFileNameText = findViewById<View>(R.id.textCustomFileName) as EditText
        byteScrambleSwitch = findViewById<View>(R.id.useByteScrambleEnable) as Switch
        autoEndSwitch = findViewById<View>(R.id.autoendSwitch) as Switch
        startByteText = findViewById<View>(R.id.textByteStart) as EditText
        endByteText = findViewById<View>(R.id.textByteEnd) as EditText
        incrementText = findViewById<View>(R.id.textByteInc) as EditText
        byteIntervalText = findViewById<View>(R.id.textByteWhich) as EditText
        rangeStartDecButton = findViewById<View>(R.id.btRangeStartDec) as ImageButton
        rangeStartIncButton = findViewById<View>(R.id.btRangeStartInc) as ImageButton
        rangeEndDecButton = findViewById<View>(R.id.btRangeEndDec) as ImageButton
        rangeEndIncButton = findViewById<View>(R.id.btRangeEndInc) as ImageButton
        setRadio = findViewById<View>(R.id.radioSet) as RadioButton
        addRadio = findViewById<View>(R.id.radioAdd) as RadioButton
        shiftRadio = findViewById<View>(R.id.radioShift) as RadioButton
        replaceRadio = findViewById<View>(R.id.radioReplace) as RadioButton
        byteSetText = findViewById<View>(R.id.textByteSet) as EditText
        byteAddText = findViewById<View>(R.id.textByteAdd) as EditText
        byteShiftText = findViewById<View>(R.id.textByteShift) as EditText
        replaceFromText = findViewById<View>(R.id.textByteReplaceFrom) as EditText
        replaceToText = findViewById<View>(R.id.textByteReplaceTo) as EditText
        replaceEnableSwitch = findViewById<View>(R.id.textReplaceEnable) as Switch
        useByteRangeSwitch = findViewById<View>(R.id.textUseByteRangeEnable) as Switch
        anchorWordsText = findViewById<View>(R.id.textAnchorWords) as EditText
        textToReplaceText = findViewById<View>(R.id.textTextToReplace) as EditText
        textReplaceWithText = findViewById<View>(R.id.textTextReplaceWith) as EditText
        openRomSwitch = findViewById<View>(R.id.openRomAfterScrambleSwitch) as Switch?
    }

    /**
     * Every listener is built around this activity. The safe calls only skip a field that
     * findViews left null.
     */
    private fun setClickListeners() {
        runButton?.setOnClickListener(ScrambleClickListener(this))
        pickRomButton?.setOnClickListener(PickRomClickListener(this))
        overwriteSwitch?.setOnCheckedChangeListener(ScrambleOptionChangeListener(this))
        replaceEnableSwitch?.setOnCheckedChangeListener(ScrambleToggleListener(this))
        byteScrambleSwitch?.setOnCheckedChangeListener(ScrambleCheckListener(this))
        autoEndSwitch?.setOnCheckedChangeListener(ScrambleSwitchListener(this))
        rangeStartDecButton?.setOnClickListener(DecrementStartByteClickListener(this))
        rangeStartIncButton?.setOnClickListener(IncrementStartByteClickListener(this))
        rangeEndDecButton?.setOnClickListener(DecrementEndByteClickListener(this))
        rangeEndIncButton?.setOnClickListener(IncrementEndByteClickListener(this))
    }

    /**
     * Focus listeners go on the custom-name and byte value fields, and both replace fields share
     * one listener class.
     */
    private fun setFocusListeners() {
        customFileNameText?.onFocusChangeListener = RadioFileOptionsFocusListener(this)
        byteSetText?.onFocusChangeListener = RadioSetFocusListener(this)
        byteAddText?.onFocusChangeListener = RadioAddFocusListener(this)
        byteShiftText?.onFocusChangeListener = RadioShiftFocusListener(this)
        replaceFromText?.onFocusChangeListener = RadioReplaceFocusListener(this)
        replaceToText?.onFocusChangeListener = RadioReplaceFocusListener(this)
    }

    /**
     * Example: end 0x100 and increment 0x10 give 0xf0. With start 0x40 and end 0x48, the result -8
     * is raised to the start value, 0x40. If any field is unparsable, its own error shows first,
     * then the !! throws and the catch reports this message too.
     */
    private fun decrementEndByte() {
        try {
            var v = getEndByte()!! - getIncrement()!!
            if (v < getStartByte()!!) v = getStartByte()!!
            endByteText?.setText(String.format("%x", v))
        } catch (e: Exception) {
            onError(e, "Cannot decrement end byte")
        }

    }

    /**
     * No upper clamp is applied here. The end can grow past any file length, and only the shown
     * hex text changes.
     */
    private fun incrementEndByte() {
        try {
            if (endByteText == null) return
            val v = getEndByte()!! + getIncrement()!!
            endByteText!!.setText(String.format("%x", v))
        } catch (e: Exception) {
            onError(e, "Cannot increment end byte")
        }

    }

    /**
     * Before KitKat the generic ACTION_GET_CONTENT picker is used. Later versions use
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, which offers only documents that can be opened
     * as streams. The result comes back to onActivityResult with requestCode.
     */
    private fun openRomPicker() {
        val chooseFile: Intent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            chooseFile = Intent()
            chooseFile.action = Intent.ACTION_GET_CONTENT
        } else {
            chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        }
        chooseFile.type = "*/*"
        chooseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        chooseFile.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            Intent.createChooser(chooseFile, "Select ROM File").let {
                startActivityForResult(it, this.requestCode)
            }
        } catch (ex: ActivityNotFoundException) {
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), R.string.missing_file_app, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Called for parse failures in this class and, as a ScrambleListener override, by the config
     * side. The progress dialog is dismissed so the indefinite snackbar is visible, and it stays
     * until dismissed or replaced.
     */
    override fun onError(e: Exception, msg: String) {
        progressDialog?.dismiss()
        Log.e("com.example.pocketn2", msg, e)
        Snackbar.make(findViewById(R.id.myCoordinatorLayout), "Error: " + msg + " (" + e.message + ")", Snackbar.LENGTH_INDEFINITE).show()
    }

    /**
     * Checks run in order: an input is selected, then overwrite is allowed only with the original
     * name. After that the views are copied into the config.
     */
    private fun scramble() {
        val config = scrambleConfig
        if (!config.hasInput()) {
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), R.string.no_rom_selected_msg, Snackbar.LENGTH_INDEFINITE).show()
            return
        }

        if (overwriteSwitch!!.isChecked && !originalRadio!!.isChecked) {
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), R.string.overwrite_conflict_msg, Snackbar.LENGTH_INDEFINITE).show()
            return
        }

        try {
            config.setEndByte(getEndByte()!!)
            config.setStartByte(getStartByte()!!)
            // The output directory is taken from the shown label text, not from a separate stored
            // field.
            config.setOutputDir(getSelectedDirName())
            config.setUseCustomName(customRadio!!.isChecked)
            config.setCustomName(customFileNameText!!.text.toString())
            config.setUseOriginal(originalRadio!!.isChecked)
            config.setUseTimestamp(timestampRadio!!.isChecked)
            config.setOverwrite(overwriteSwitch!!.isChecked)
            // An invalid interval has already been reported to the user
            val interval = getByteInterval() ?: return
            config.setInterval(interval)
            // Steps are cleared on every run, so steps from an earlier scramble don't pile up.
            config.decorators.clear()

            // At most one step is added, tried in this order: add, shift, replace. A zero shift or
            // a replace whose from and to bytes are equal adds nothing, and the task still runs.
            if (!byteScrambleSwitch!!.isChecked) {
                // Byte scrambling is off: no step is added.
            } else if (addRadio!!.isChecked) {
                config.addDecorator(AddStep(getByteAddition()!!))
            } else if (shiftRadio!!.isChecked && getByteShift() != 0L) {
                config.addDecorator(ShiftStep(getByteShift()!!))
            } else if (replaceRadio!!.isChecked) {
                if (getReplaceFromByte() != getReplaceToByte())
                    config.addDecorator(ReplaceStep(getReplaceFromByte()!!, getReplaceToByte()!!))
            }

            // The listener is registered before the task is created and executed, so this activity
            // can receive its callbacks.
            config.setListener(this)
            val task = config.createTask()
            // The total length is narrowed with toInt to fit the dialog's int maximum.
            showProgressDialog(task.getTotalLength().toInt())
            task.execute()
        } catch (e: Exception) {
            onError(e, "Could not scramble")
        }
    }

    /**
     * Clamped at zero. Example: start 0x8 with increment 0x10 gives -8, which is written as 0.
     */
    private fun decrementStartByte() {
        try {
            var v = getStartByte()!! - getIncrement()!!
            if (v < 0) v = 0
            startByteText?.setText(String.format("%x", v))
        } catch (e: Exception) {
            onError(e, "Cannot decrement start byte")
        }

    }

    /**
     * With auto end off, the result is capped at the end byte: start 0xf0, increment 0x20 and end
     * 0x100 give 0x110, written as 0x100. If the end text is unparsable, its error shows and no
     * cap is applied.
     */
    private fun incrementStartByte() {
        try {
            var v = getStartByte()!! + getIncrement()!!
            if (!autoEndSwitch!!.isChecked) {
                val e = getEndByte()
                if (e != null && v > e) v = e
            }
            startByteText?.setText(String.format("%x", v))
        } catch (e: Exception) {
            onError(e, "Cannot increment start byte")
        }

    }
    
    /**
     * Looks only at the auto-end switch. updateByteFieldsEnabled applies the byte-scramble switch
     * on top of it.
     */
    private fun updateEndByteEnabled() {
        if (autoEndSwitch != null) {
            val b = autoEndSwitch!!.isChecked
            endByteText?.isEnabled = !b
            rangeEndDecButton?.isEnabled = !b
            rangeEndIncButton?.isEnabled = !b
        }
    }

    /**
     * Every field that depends on byte scrambling follows its switch. The end-range controls also
     * need auto end off.
     */
    private fun updateByteFieldsEnabled() {
        val b = byteScrambleSwitch!!.isChecked

        startByteText?.isEnabled = b
        incrementText?.isEnabled = b
        byteIntervalText?.isEnabled = b
        byteAddText?.isEnabled = b
        byteSetText?.isEnabled = b
        byteShiftText?.isEnabled = b
        replaceFromText?.isEnabled = b
        replaceToText?.isEnabled = b
        rangeStartDecButton?.isEnabled = b
        rangeStartIncButton?.isEnabled = b
        addRadio?.isEnabled = b
        shiftRadio?.isEnabled = b
        replaceRadio?.isEnabled = b
        // The byte-range switch needs both replace and byte scrambling enabled. It is unchecked on
        // every call, so the user has to turn it on again after either switch changes.
        useByteRangeSwitch?.isEnabled = replaceEnableSwitch!!.isChecked && b
        useByteRangeSwitch?.setChecked(false)

        val b2 = autoEndSwitch!!.isChecked
        autoEndSwitch?.isEnabled = b
        endByteText?.isEnabled = !b2 && b
        rangeEndDecButton?.isEnabled = !b2 && b
        rangeEndIncButton?.isEnabled = !b2 && b
    }

    /**
     * Mirrors updateByteFieldsEnabled from the replace side: the text-replace fields follow their
     * switch, and the byte-range switch again needs both switches and is cleared.
     */
    private fun updateReplaceEnabled() {
        val b = replaceEnableSwitch!!.isChecked
        anchorWordsText?.isEnabled = b
        textToReplaceText?.isEnabled = b
        textReplaceWithText?.isEnabled = b
        useByteRangeSwitch?.isEnabled = b && byteScrambleSwitch!!.isChecked
        useByteRangeSwitch?.setChecked(false)
    }

    /**
     * The original-name option can be chosen only while overwrite is on, which matches the
     * conflict check in scramble. It is unchecked on every toggle, so a selection is never carried
     * over.
     */
    private fun updateOriginalRadioEnabled() {
        val b = overwriteSwitch!!.isChecked
        originalRadio?.isEnabled = b
        originalRadio?.setChecked(false)
    }

    /**
     * Runs when the task reports completion. The dialog is closed, and only when the open-ROM
     * switch is on is the task's source file handed to a viewer.
     */
    override fun onComplete(task: ScrambleTask) {
        progressDialog?.dismiss()
        if (openRomSwitch!!.isChecked) {
            try {
                val file = task.getSourceFile()
                // A content Uri, which a viewer can read with the grants below.
                val myUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

                val myMime = MimeTypeMap.getSingleton()
                val newIntent = Intent(Intent.ACTION_VIEW)
                newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                newIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The MIME type comes from the file extension and can be null for an unknown
                // extension.
                newIntent.setDataAndType(myUri, myMime.getMimeTypeFromExtension(file.extension))
                try {
                    startActivity(newIntent)
                } catch (ex: ActivityNotFoundException) {
                    Snackbar.make(findViewById(R.id.myCoordinatorLayout), "No handler for this type of file.", Snackbar.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                onError(e, "Could not open new file")
            }
        }
    }

    /**
     * Replaces the dialog's message text. It does not touch the bar.
     */
    override fun onProgress(msg: String) {
        progressDialog?.setMessage(msg)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId

        // Help and credits open activities and then fall through to close the drawer.
        when (id) {
            R.id.nav_help -> {
                val intent = Intent(this, HelpActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_credits -> {
                val intent = Intent(this, CreditsActivity::class.java)
                startActivity(intent)
            }
            // These entries show a snackbar and return early, so the drawer stays open.
            R.id.nav_settings, R.id.nav_load, R.id.nav_save, R.id.nav_share -> {
                Snackbar.make(findViewById(R.id.drawer_layout), "Looking for something? Suggest a setting by leaving a comment!", Snackbar.LENGTH_LONG).show()
                return true
            }
        }

        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }


    /**
     * Adds i to the bar, measured against the maximum set in showProgressDialog.
     */
    override fun onBytesWritten(i: Int) {
        progressDialog?.incrementProgressBy(i)
    }

    /**
     * Gives the config side this activity.
     */
    override fun getActivity(): Activity = this

    /**
     * Always allows replacement.
     */
    override fun isReplaceAllowed(): Boolean {
        return true
    }


    /**
     * Results for any other request code, and cancellations, go straight to super. A result
     * without data throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            scrambleConfig.setInputUri(data?.data!!)
            // Shows the Uri's path part, which for a document Uri need not be a readable file
            // system path.
            romNameText?.setText(scrambleConfig.getInputUri().path)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is closed.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the config must exist
     * before a handler can use it, and findViews must run before the listener setup and update
     * calls, which use its fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scramble_activity)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val defaultSaveDir = getString(R.string.default_save_dir)
        scrambleConfig = ScrambleConfig(defaultSaveDir)
        val fab = findViewById<View>(R.id.fab) as FloatingActionButton
        fab.setOnClickListener(FabClickListener.instance)

        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(this)

        findViews()
        setFocusListeners()
        setClickListeners()
        // These calls bring the dependent views into line with the switches' initial states,
        // before any toggle has fired.
        updateOriginalRadioEnabled()
        updateByteFieldsEnabled()
        (findViewById<View>(R.id.dir_selected_name) as TextView).setOnClickListener(OutputDirectoryClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options, menu)
        return true
    }

    /**
     * Credits opens a dialog here, while the drawer's credits entry starts CreditsActivity. Other
     * items go to super.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.nav_credits -> {
                var builder = AlertDialog.Builder(this)
                var dialog: AlertDialog = builder.create()
                dialog.setTitle("Credits")
                dialog.setMessage(getString(R.string.credits))
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", DismissClickListener.instance)
                dialog.show()
                true
            }
            R.id.nav_help -> {
                var intent = Intent(this, HelpActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Parses the whole field as base 16: "ff" gives 255 and "-a" gives -10. "0x10", blank text, or
     * a value outside Long's range throws NumberFormatException, which is reported as "Invalid <s>
     * value" and returns null.
     */
    private fun parseHexLong(ed: EditText, s: String): Long? {
        return try {
            ed.text.toString().toLong(16)
        } catch (e: NumberFormatException) {
            onError(e, "Invalid $s value")
            null
        }

    }

    companion object {
        // Entry points for the listener classes, which cannot reach the private handlers directly

        fun callDecrementEndByte(activity: ScrambleSettingsActivity) {
            activity.decrementEndByte()
        }
        fun callIncrementEndByte(activity: ScrambleSettingsActivity) {
            activity.incrementEndByte()
        }
        fun callOpenRomPicker(activity: ScrambleSettingsActivity) {
            activity.openRomPicker()
        }
        fun callScramble(activity: ScrambleSettingsActivity) {
            activity.scramble()
        }
        fun callDecrementStartByte(activity: ScrambleSettingsActivity) {
            activity.decrementStartByte()
        }
        fun callIncrementStartByte(activity: ScrambleSettingsActivity) {
            activity.incrementStartByte()
        }
        fun callUpdateEndByteEnabled(activity: ScrambleSettingsActivity) {
            activity.updateEndByteEnabled()
        }
        fun callUpdateByteFieldsEnabled(activity: ScrambleSettingsActivity) {
            activity.updateByteFieldsEnabled()
        }
        fun callUpdateReplaceEnabled(activity: ScrambleSettingsActivity) {
            activity.updateReplaceEnabled()
        }
        fun callUpdateOriginalRadioEnabled(activity: ScrambleSettingsActivity) {
            activity.updateOriginalRadioEnabled()
        }
        /**
         * Gives callers outside the activity the output directory label's text.
         */
        fun callGetSelectedDirName(activity: ScrambleSettingsActivity): String {
            return activity.getSelectedDirName()
        }
    }


}

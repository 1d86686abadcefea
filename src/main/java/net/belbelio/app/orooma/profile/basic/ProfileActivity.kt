/*
 * Runs a three-step profile form: personal details at step 0, education at step 1 and work
 * experience at step 2, with `currentStep` choosing which section and button labels are shown.
 * `onCreate` sets up the whole screen: it fetches the profile, fills the spinners from `Constants`
 * maps, shows any stored profile, asks the presenter for education and work entries, and wires the
 * listeners. Spinner text is turned into a code by finding its index among a map's values and
 * taking the key at the same index, so this relies on each map's keys and values iterating in the
 * same order. Next submits the current step, and the success callbacks move the step forward.
 * `profileDto` is shared mutable state, written by `setProfileData`, `displayProfileData` and the
 * multi-select listeners.
 */
package net.belbelio.app.orooma.profile.basic

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.xm.weidongjian.progressbuttonlib.ProgressButton
import com.codekidlabs.storagechooser.StorageChooser
import com.google.android.material.appbar.AppBarLayout
import com.thomashaertel.widget.MultiSpinner
import com.weiwangcn.betterspinner.library.BetterSpinner
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.education.EducationEntry
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry
import net.belbelio.gewsudan.common.PersistenceManager
import org.jetbrains.anko.backgroundDrawable

/**
 * Serves as the `ProfileView` handed to `ProfilePresenterProvider`, and as a `TextWatcher` whose
 * `onTextChanged` resets the update button.
 */
class ProfileActivity : AppCompatActivity(), TextWatcher, ProfileView {
    /**
     * Created on first use, after the activity exists; the presenter gets this activity as its
     * view.
     */
    private val profilePresenter by lazy { ProfilePresenterProvider(this) }
    override val activity get() = this
    /**
     * Lazily created store that holds `userProfile`, `userEmail` and `isProfileCompleted`;
     * `setHeaderImage` builds its own separate instance to read `country`.
     */
    private val persistenceManager: PersistenceManager by lazy { PersistenceManager(this) }
    /**
     * Step index: 0 is personal info, 1 is education and 2 is work experience. It indexes
     * `stepViews` and picks the button labels, and it is changed by `onNextClicked`, `updateStep`
     * and `onBackClicked`.
     */
    private var currentStep = 0
    /**
     * Null until `setEducationData` loads an existing entry; the value is sent as the first field
     * of `PostEducationRequestDto`.
     */
    private var educationId: Int? = null
    /**
     * Null until `setWorkData` loads an existing entry; the value is sent as the first field of
     * `PostWorkExperienceRequestDto`.
     */
    private var workId: Int?=null
    /**
     * Age in whole years, 0 until the birth-date picker or `displayProfileData` sets it;
     * `updateProfileData` turns it into `ageRange` and rejects values below 18.
     */
    private var userAge:Int = 0
    /**
     * Lazy so that `findViewById` runs only after `setContentView`; the first access is in
     * `setUpStepsView`. In this class only `title` is read from the entries, and the list is also
     * passed to `StepsViewController.completeStep`. The second and third entries both name
     * `R.id.education` as their content view.
     */
    private val stepViews: ArrayList<ProfileStep> by lazy {
        arrayListOf(
            ProfileStep(
                findViewById(R.id.stepOne),
                getString(R.string.tell_us_a_few),
                findViewById(R.id.personalInfo)
            ),
            ProfileStep(
                findViewById(R.id.stepTwo),
                getString(R.string.education),
                findViewById(R.id.education)
            ),
            ProfileStep(
                findViewById(R.id.stepThree),
                getString(R.string.work_experience),
                findViewById(R.id.education)
            )
        )
    }
    /**
     * Source of every code-to-label map that the spinners show and that the lookups search.
     */
    val constants = Constants()
    /**
     * Replaced wholesale by the stored profile in `displayProfileData`; otherwise it starts empty
     * and fills field by field.
     */
    private var profileDto = ProfileDto()
    /**
     * One `Calendar` is shared by every date picker, so each picker opens on the last date chosen
     * in any of them.
     */
    private val calender: Calendar = Calendar.getInstance()
    /**
     * Filled by `getProfileData` with `addAll`, which appends, so the list grows if that method
     * runs again.
     */
    var educationList = ArrayList<EducationEntry>()
    var workList = ArrayList<WorkExperienceEntry>()
    /**
     * True means Next submits the education form; false means Next only moves to the work section.
     * It starts true, is then set from whether the loaded list is empty, and is toggled by
     * `showAddEducation` and `hideAddEducation`.
     */
    private var isEducationEditMode = true
    /**
     * True means Next on step 2 calls `updateWorkExperience`; false means Next on step 2 does
     * nothing. It is set the same way as the education flag.
     */
    private var isWorkExperienceEditMode = true




    /**
     * The layout must be set before `setUpProfileActivity`, because that method and the lazy
     * `stepViews` look up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setUpProfileActivity()
        findViewById<ImageView>(R.id.uploadCv).setOnClickListener {
            checkStoragePermission()
        }
        setHeaderImage()
    }

    /**
     * Any stored country other than `constants.RWANDA`, including none, gets the default header
     * drawable.
     */
    private fun setHeaderImage() {
        if (PersistenceManager(this).country == constants.RWANDA){
            findViewById<AppBarLayout>(R.id.profileAppBar).backgroundDrawable= ContextCompat.getDrawable(this,R.drawable.rwanda_header)
        }else{
            findViewById<AppBarLayout>(R.id.profileAppBar).backgroundDrawable= ContextCompat.getDrawable(this,R.drawable.header)
        }
    }

    /**
     * When write-storage permission is already granted, the chooser opens at once. Otherwise the
     * system asks, and `onRequestPermissionsResult` opens the chooser after a grant.
     */
    private fun checkStoragePermission(){
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED){
            chooseCVFile()
        }else{
            makeRequest()
        }

    }

    /**
     * Request code 1 must match the case handled in `onRequestPermissionsResult`.
     */
    private fun makeRequest(){
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            1)
    }

    /**
     * Opens a file chooser limited to images that allows custom paths. On selection it hides the
     * `cvError` row and shows the chosen path in a toast.
     */
    private fun chooseCVFile() {
        val chooser = StorageChooser.Builder()
            .withActivity(this)
            .withFragmentManager(fragmentManager)
            .allowCustomPath(true)
            .setType("file")
            .filter(StorageChooser.FileType.IMAGES)
            .withMemoryBar(true)
            .build()
        chooser.show()
        chooser.setOnSelectListener { path ->
                findViewById<LinearLayout>(R.id.cvError).visibility = View.GONE
                val msg = "Selected File Path:$path"
                Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()}
    }

    /**
     * Order matters for the view setup. `getProfile` only starts an async request, so
     * `displayProfileData` right after it shows any profile cached from before, and the response
     * shows it again. Spinner adapters are set before any field is filled, and the list layout
     * managers are set before the presenter's results can arrive.
     */
    private fun setUpProfileActivity() {
        getProfile()
        setUpStepsView()
        setConstantsData()
        displayProfileData()
        setUpRecyclerView()
        getProfileData()
        // Both submit buttons are hidden because the Next button submits each step.
        findViewById<ProgressButton>(R.id.submitWorkExperience).visibility = View.GONE
        findViewById<ProgressButton>(R.id.submitEducation).visibility = View.GONE
        setUpProfileEducation()
        setUpProfileWorkExperience()
        // The Next button is labelled with the step it leads to.
        findViewById<ProgressButton>(R.id.next).text = getString(R.string.education)

        // Checking the box hides the add-work form and unchecking shows it again. The work
        // edit-mode flag is left unchanged, so Next on step 2 still reaches
        // `updateWorkExperience`, which then takes its no-work-experience branch.
        findViewById<CheckBox>(R.id.noWorkExperience).setOnCheckedChangeListener { _, isChecked ->
            setIsViewEnabled(!isChecked)
        }
        initActions()
    }

    /**
     * On failure only the server message is toasted, and the form keeps whatever cached profile it
     * already shows.
     */
    private fun getProfile() {
        // The response is stored in persistenceManager, then displayProfileData shows it in the form.
        ServerCaller(this).getProfile({
           persistenceManager.userProfile = it
           displayProfileData()
        },{ _, msg ->
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        })
    }

    private fun initActions() {
        setOnUpdateClicked()
        setOnJobRoleSelected()
        dateTextsActions()
        onNextClicked()
        onBackClicked()
    }

    private fun setUpProfileEducation() {
        addEducationButtonAction()
    }

    /**
     * Puts the form in edit mode so that Next submits it, and hides the add button and the list of
     * saved entries.
     */
    fun showAddEducation(){
        isEducationEditMode = true
        findViewById<LinearLayout>(R.id.addEducationForm).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.addEducationButton).visibility = View.GONE
        findViewById<RecyclerView>(R.id.previousEducation).visibility = View.GONE
    }

    /**
     * Leaves edit mode and shows the saved list. The add button stays hidden here, while
     * `hideAddWorkExperience` shows its counterpart.
     */
    fun hideAddEducation(){
        isEducationEditMode = false
        findViewById<LinearLayout>(R.id.addEducationForm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.addEducationButton).visibility = View.GONE
        findViewById<RecyclerView>(R.id.previousEducation).visibility = View.VISIBLE
    }


    private fun setUpProfileWorkExperience() {
        addWorkButtonAction()

    }

    /**
     * Same as `showAddEducation`, but for the work section: Next on step 2 will now submit the
     * form.
     */
    fun showAddWorkExperience() {
        isWorkExperienceEditMode = true

        findViewById<LinearLayout>(R.id.addWorkExperienceForm).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.addWorkButton).visibility = View.GONE
        findViewById<RecyclerView>(R.id.previousWork).visibility = View.GONE
    }

    /**
     * Leaves work edit mode and shows both the add button and the saved list.
     */
    fun hideAddWorkExperience() {
        isWorkExperienceEditMode = false

        findViewById<LinearLayout>(R.id.addWorkExperienceForm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.addWorkButton).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.previousWork).visibility = View.VISIBLE
    }


    private fun addEducationButtonAction() {
        findViewById<LinearLayout>(R.id.addEducationButton).setOnClickListener {
            showAddEducation()
        }
    }

    private fun addWorkButtonAction() {
        findViewById<LinearLayout>(R.id.addWorkButton).setOnClickListener {
            showAddWorkExperience()
        }
    }

    /**
     * Changes only the form's visibility, not `isWorkExperienceEditMode`.
     */
    private fun setIsViewEnabled(isEnabled: Boolean) {
        findViewById<LinearLayout>(R.id.addWorkExperienceForm).visibility =
            if (isEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Starts two independent async requests. Each callback appends the entries and turns edit mode
     * on only when nothing is saved yet, so a user with no entries submits the form on Next and a
     * user with entries moves past the step. The list is then handed to a new callback object
     * built with this activity.
     */
    private fun getProfileData(){
        profilePresenter.getEducation { entries ->
            educationList.addAll(entries)
            isEducationEditMode = educationList.isEmpty()
            EducationListCallback(this)(educationList)
        }
        profilePresenter.getWorkExperience { entries ->
            workList.addAll(entries)
            isWorkExperienceEditMode = workList.isEmpty()
            WorkListCallback(this)(workList)
        }
    }

    /**
     * Loads a saved work entry into the form, and sets `workId` so the next submit refers to that
     * entry. `getValue` throws `NoSuchElementException` for a code missing from its map. Dates are
     * written as day 1, month and year joined by "-", so sinceMonth 3 and sinceYear 2019 give
     * "1-3-2019", which `updateWorkExperience` splits back into "3" and "2019".
     */
    fun setWorkData(workExperienceEntry: WorkExperienceEntry) {
        workId = workExperienceEntry.id
        findViewById<EditText>(R.id.workCompanyName).setText(workExperienceEntry.company)
        findViewById<BetterSpinner>(R.id.workCountry).setText(constants.COUNTRIES_CODES.getValue(workExperienceEntry.countryCode))
        findViewById<TextView>(R.id.workPeriodStartDate).text="1-" + workExperienceEntry.sinceMonth+"-" + workExperienceEntry.sinceYear
        findViewById<TextView>(R.id.workPeriodEndDate).text="1-" + workExperienceEntry.untilMonth+"-" + workExperienceEntry.untilYear
        findViewById<BetterSpinner>(R.id.workCareerLevel).setText(constants.CAREER_LEVEL.getValue(workExperienceEntry.careerLevel))
        findViewById<EditText>(R.id.workJobTitle).setText(workExperienceEntry.title)
        findViewById<BetterSpinner>(R.id.workJobRole).setText(constants.JOB_ROLES.getValue(workExperienceEntry.role))
        // `getSubRoleId` reads the sub-role spinner's text as it stands before this entry's sub
        // role is written below. A result of 100 hides the spinner.
        if(getSubRoleId() == 100) {
            findViewById<BetterSpinner>(R.id.subJobRole).visibility = View.GONE
        }else{
            findViewById<BetterSpinner>(R.id.subJobRole).visibility = View.VISIBLE
            // `SUB_ROLES` values are pairs of parent role id and label; indexing with [] gives
            // null for a missing key, which clears the text.
            findViewById<BetterSpinner>(R.id.subJobRole).setText(constants.SUB_ROLES[workExperienceEntry.subRole]?.second)
        }
        findViewById<BetterSpinner>(R.id.workCompanyIndustry).setText(constants.JOB_INDUSTRY.getValue(workExperienceEntry.companyIndustry))
        findViewById<BetterSpinner>(R.id.workCompanySize).setText(constants.COMPANY_SIZE.getValue(workExperienceEntry.companySize))
        findViewById<EditText>(R.id.workJobDescription).setText(workExperienceEntry.roleDesc)
    }

    /**
     * Loads a saved education entry and sets `educationId`. A null `degreeId` returns early, after
     * institution and field of study are set, leaving degree, grade and dates as they were. An
     * unknown degree code makes `getValue` throw.
     */
    fun setEducationData(educationEntry: EducationEntry) {
        educationId= educationEntry.id
        findViewById<EditText>(R.id.university).setText(educationEntry.institution)
        findViewById<EditText>(R.id.specialization).setText(educationEntry.fieldOfStudy)
        val degree = findViewById<BetterSpinner>(R.id.degree)
        degree.setText(constants.EDUCATION_LEVEL.getValue(educationEntry.degreeId ?: return))

        val grade = findViewById<BetterSpinner>(R.id.grade)
        // Grade is optional when saving: a null gradeId clears the field.
        grade.setText(educationEntry.gradeId?.let { constants.GRADE.getValue(it) })
        // Both dates hold a year, which `updateEducation` reads back with `toIntOrNull`; a null
        // value renders as the text "null", which reads back as null.
        findViewById<TextView>(R.id.startDate).text = educationEntry.startDate.toString()
        findViewById<TextView>(R.id.graduationDate).text = educationEntry.endDate.toString()


    }

    /**
     * Both saved-entry lists use a vertical linear layout.
     */
    private fun setUpRecyclerView(){
        val educationLayoutManager = LinearLayoutManager(this)
        educationLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.previousEducation).layoutManager = educationLayoutManager
        val workLayoutManager = LinearLayoutManager(this)
        workLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.previousWork).layoutManager = workLayoutManager
    }

    /**
     * Opens the picker on the shared calendar's current date. On confirm, it stores the chosen
     * date in that calendar and writes it into `textView` through `setSelectedDateInEditText`.
     */
    private fun showDatePicker( textView: TextView) {
        val date =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calender.set(Calendar.YEAR, year)
                // The picker's month is 0-based, as `Calendar.MONTH` is, so it is stored without
                // any shift.
                calender.set(Calendar.MONTH, monthOfYear)
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setSelectedDateInEditText(calender,textView)
            }

        DatePickerDialog(
            this, date, calender
                .get(Calendar.YEAR), calender.get(Calendar.MONTH),
            calender.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Runs as the success callback of `updateProfileClicked`. `completeFirstStep` reads
     * `stepViews[currentStep+1]`, so it must run before `updateStep` increments the step. For
     * example, at step 0 the title comes from `stepViews[1]`, and the step then becomes 1.
     */
    private fun goToEducationStep() {
        completeFirstStep()
        findViewById<LinearLayout>(R.id.previousView).visibility = View.VISIBLE
        updateStep()
        showUpdateSuccess()
    }

    /**
     * Each click first copies the personal fields into `profileDto`, then submits according to
     * `currentStep`. The second `when` relabels the buttons at once. Only the path that skips the
     * education step changes `currentStep` synchronously; the server submits change it later in
     * `updateStep`, which relabels again.
     */
    private fun onNextClicked() {
        findViewById<ProgressButton>(R.id.next).setOnClickListener {
            setProfileData()
            when(currentStep) {
                0 -> updateProfileData()
                // With education not in edit mode, the work section is shown and the step advances
                // without a server call and without `StepsViewController.completeStep`.
                1 -> if (isEducationEditMode) updateEducation() else {
                    completeEducationStep()
                    currentStep += 1
                }
                // On step 2 with work edit mode off, the click submits nothing.
                2 -> if (isWorkExperienceEditMode) updateWorkExperience()
            }
            when(currentStep) {
                0 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.education)
                    findViewById<LinearLayout>(R.id.previousView).visibility = View.GONE
                }
                1 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.work_experience)
                    findViewById<Button>(R.id.back).text = getString(R.string.profile)
                }
                2 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.finish_profile)
                    findViewById<Button>(R.id.back).text = getString(R.string.education)
                }
            }
        }
    }

    /**
     * All five date fields open the same picker, which writes the result back into the field that
     * was clicked.
     */
    private fun dateTextsActions() {
        findViewById<TextView>(R.id.startDate).setOnClickListener {
            showDatePicker(findViewById<TextView>(R.id.startDate))
        }

        findViewById<TextView>(R.id.graduationDate).setOnClickListener {
            showDatePicker(findViewById<TextView>(R.id.graduationDate))
        }

        findViewById<TextView>(R.id.dateOfBirth).setOnClickListener {
            showDatePicker(findViewById<TextView>(R.id.dateOfBirth))
        }

        findViewById<TextView>(R.id.workPeriodStartDate).setOnClickListener {
            showDatePicker(findViewById<TextView>(R.id.workPeriodStartDate))
        }
        findViewById<TextView>(R.id.workPeriodEndDate).setOnClickListener {
            showDatePicker(findViewById<TextView>(R.id.workPeriodEndDate))
        }
    }

    /**
     * Advances only while `currentStep` is below the last index. With three steps that means 0
     * goes to 1 and 1 goes to 2, while 2 stays at 2 and is only relabelled. The current step is
     * marked complete through `StepsViewController` before the increment.
     */
    private fun updateStep() {
        if(currentStep < stepViews.size -1 ) {
            StepsViewController.completeStep(findViewById(R.id.profileStepTitle), this, currentStep, stepViews)
            currentStep+=1
        }
        when(currentStep){
            0 -> {
                findViewById<ProgressButton>(R.id.next).text = getString(R.string.education)
               findViewById<LinearLayout>(R.id.previousView).visibility = View.GONE
            }
            1 -> {
                findViewById<ProgressButton>(R.id.next).text = getString(R.string.work_experience)
                findViewById<Button>(R.id.back).text = getString(R.string.profile)
            }
            2 -> {
                findViewById<ProgressButton>(R.id.next).text = getString(R.string.finish_profile)
                findViewById<Button>(R.id.back).text = getString(R.string.education)
            }
        }

    }

    /**
     * Maps `userAge` onto band numbers: for example, 30 gives 4, 45 gives 6 and 60 gives 7. Ages
     * below 18, including an unset 0, fall into the else branch with `userAge` at most 50, so a
     * toast is shown and nothing is sent.
     */
    private fun updateProfileData() {
        when (userAge){
            in (18..21) -> profileDto.ageRange = 1
            in (22..25) -> profileDto.ageRange = 2
            in (26..28) -> profileDto.ageRange = 3
            in (29..32) -> profileDto.ageRange = 4
            in (33..38) -> profileDto.ageRange = 5
            in (39..50) -> profileDto.ageRange = 6
            else ->{
                if (userAge <= 50) {
                    Toast.makeText(this,"Sorry your age is not suitable for our service", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                profileDto.ageRange = 7
            }
        }
        // Fields are copied again just before sending. On success the screen moves to the
        // education step, whether the call came from Next or from the update button.
        setProfileData()
        profilePresenter.updateProfileClicked(profileDto) { goToEducationStep() }
    }

    /**
     * Either sends the work form or, when the no-experience box is checked, reports no work
     * experience to the server.
     */
    private fun updateWorkExperience() {
        if (!findViewById<CheckBox>(R.id.noWorkExperience).isChecked) {
            // Each spinner must hold text that exactly equals one of the map's labels; typed text
            // that matches no label stops the submit with a toast.
            if (constants.COUNTRIES_CODES.values.indexOf(findViewById<BetterSpinner>(R.id.workCountry).text.toString()) == -1){
                Toast.makeText(this,"Please specify work country",Toast.LENGTH_SHORT).show()
                return
            }
            if (constants.CAREER_LEVEL.values.indexOf(findViewById<BetterSpinner>(R.id.workCareerLevel).text.toString()) == -1){
                Toast.makeText(this,"Please specify career level",Toast.LENGTH_SHORT).show()
                return
            }
            if (constants.JOB_ROLES.values.indexOf(findViewById<BetterSpinner>(R.id.workJobRole).text.toString()) == -1){
                Toast.makeText(this,"Please specify job role",Toast.LENGTH_SHORT).show()
                return
            }
            if (constants.JOB_INDUSTRY.values.indexOf(findViewById<BetterSpinner>(R.id.workCompanyIndustry).text.toString()) == -1){
                Toast.makeText(this,"Please specify job industry",Toast.LENGTH_SHORT).show()
                return
            }
            if (constants.COMPANY_SIZE.values.indexOf(findViewById<BetterSpinner>(R.id.workCompanySize).text.toString()) == -1){
                Toast.makeText(this,"Please specify company size",Toast.LENGTH_SHORT).show()
                return
            }

            // Dates are shown as dd-MM-yyyy; "0" means no end date
            var untilYear = "0"
            var untilMonth = "0"
            // Only a non-empty end date is split. "01-07-2021" splits into "01", "07" and "2021",
            // so `untilMonth` becomes "07" and `untilYear` becomes "2021", which `toInt` turns
            // into 7 and 2021.
            if (findViewById<TextView>(R.id.workPeriodEndDate).text.toString() != ""){
                untilMonth = findViewById<TextView>(R.id.workPeriodEndDate).text.toString().split("-")[1]
                untilYear = findViewById<TextView>(R.id.workPeriodEndDate).text.toString().split("-")[2]
            }

            // The first argument is always true in this branch. Each `?: return` inside the
            // argument list would leave the whole method before the call, but the checks above
            // have already ruled those cases out. An empty start date splits into [""], so
            // `getOrNull(1)` and `getOrNull(2)` give null month and year.
            profilePresenter.updateWorkExperience(
                !findViewById<CheckBox>(R.id.noWorkExperience).isChecked,
                PostWorkExperienceRequestDto(
                    workId, findViewById<EditText>(R.id.workCompanyName).text.toString(),
                    constants.COUNTRIES_CODES.keys.elementAt(
                        constants.COUNTRIES_CODES.values.indexOf(findViewById<BetterSpinner>(R.id.workCountry).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    constants.CAREER_LEVEL.keys.elementAt(
                        constants.CAREER_LEVEL.values.indexOf(findViewById<BetterSpinner>(R.id.workCareerLevel).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    findViewById<TextView>(R.id.workPeriodStartDate).text.toString().split("-").getOrNull(1)?.toInt(),
                    findViewById<TextView>(R.id.workPeriodStartDate).text.toString().split("-").getOrNull(2)?.toInt(),
                    untilMonth.toInt().takeIf {it != 0},
                    untilYear.toInt().takeIf {it != 0},
                    findViewById<EditText>(R.id.workJobTitle).text.toString(),
                    constants.JOB_ROLES.keys.elementAt(
                        constants.JOB_ROLES.values.indexOf(findViewById<BetterSpinner>(R.id.workJobRole).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    getSubRoleId(),
                    constants.JOB_INDUSTRY.keys.elementAt(
                        constants.JOB_INDUSTRY.values.indexOf(findViewById<BetterSpinner>(R.id.workCompanyIndustry).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    findViewById<EditText>(R.id.workJobDescription).text.toString(),
                    constants.COMPANY_SIZE.keys.elementAt(
                        constants.COMPANY_SIZE.values.indexOf(findViewById<BetterSpinner>(R.id.workCompanySize).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    findViewById<CheckBox>(R.id.currentlyThere).isChecked
                )
            ) {
                // Success only animates the update button; `currentStep` stays at 2.
                completeWorkExperience()
            }
        }else{
            // Sets the Next button spinning while the request runs. The error code "1" adds a
            // specific toast, and any error ends with the error animation.
            findViewById<ProgressButton>(R.id.next).startRotate()
            ServerCaller(this).noWorkExperience({
                completeWorkExperience()
                findViewById<ProgressButton>(R.id.next).animFinish()
            },{ code, _ ->
                if (code ==  "1")
                    Toast.makeText(this,"Please fill education",Toast.LENGTH_SHORT).show()
                findViewById<ProgressButton>(R.id.next).animError()
            })
        }
    }

    /**
     * University and specialization must be non-empty, since only the empty string is rejected,
     * and the degree must match a label. Grade is optional.
     */
    private fun updateEducation() {
        if (findViewById<EditText>(R.id.university).text.toString()==""){
            Toast.makeText(this,"Please provide University",Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<EditText>(R.id.specialization).text.toString()==""){
            Toast.makeText(this,"Please provide specialization",Toast.LENGTH_SHORT).show()
            return
        }
        if (constants.EDUCATION_LEVEL.values.indexOf(findViewById<BetterSpinner>(R.id.degree).text.toString()) == -1){
            Toast.makeText(this,"Please provide education level",Toast.LENGTH_SHORT).show()
            return
        }
        // An empty grade gives null. A non-empty grade that matches no label returns from
        // `updateEducation` without a toast and without sending.
        val grade: Int? = findViewById<BetterSpinner>(R.id.grade).text.toString().let {
            if (it != "")
                constants.GRADE.keys.elementAt(
                    constants.GRADE.values.indexOf(it).takeIf { index -> index != -1 } ?: return
                )
            else
                null
        }
        // The date fields hold only a year, as `setSelectedDateInEditText` writes them, so
        // `toIntOrNull` gives for example 2018, or null when a field is empty.
        profilePresenter.updateEducation(
                PostEducationRequestDto(
                    educationId,
                    findViewById<EditText>(R.id.university).text.toString(),
                    findViewById<EditText>(R.id.specialization).text.toString(),
                    constants.EDUCATION_LEVEL.keys.elementAt(
                        constants.EDUCATION_LEVEL.values.indexOf(findViewById<BetterSpinner>(R.id.degree).text.toString())
                            .takeIf { it != -1 } ?: return
                    ),
                    grade,
                    findViewById<TextView>(R.id.startDate).text.toString().toIntOrNull(),
                    findViewById<TextView>(R.id.graduationDate).text.toString().toIntOrNull()
                )
        ) {
            // `completeEducationStep` reads the next step's title before `updateStep` increments
            // `currentStep`, so these two must stay in this order.
            completeEducationStep()
            findViewById<Button>(R.id.back).visibility = View.VISIBLE
            updateStep()
            showUpdateSuccess()

        }
    }

    /**
     * Reads `stepViews[currentStep+1]`, so with three entries it needs `currentStep` to be at most
     * 1. It shows only the work section.
     */
    private fun completeEducationStep() {
        findViewById<TextView>(R.id.profileStepTitle).text = stepViews[currentStep+1].title
        findViewById<View>(R.id.personalInfo).visibility = View.GONE
        findViewById<View>(R.id.workExperience).visibility = View.VISIBLE
        findViewById<View>(R.id.education).visibility = View.GONE
    }

    /**
     * Same precondition as `completeEducationStep`; it shows only the education section.
     */
    private fun completeFirstStep() {
        findViewById<TextView>(R.id.profileStepTitle).text = stepViews[currentStep+1].title
        findViewById<View>(R.id.personalInfo).visibility = View.GONE
        findViewById<View>(R.id.workExperience).visibility = View.GONE
        findViewById<View>(R.id.education).visibility = View.VISIBLE
    }

    private fun completeWorkExperience() {
        showUpdateSuccess()
    }

    /**
     * Text fields are copied first, then each spinner label is turned into its key. When a
     * spinner's text matches no label, `?: return` leaves without a message, and every field after
     * it keeps its old value. For example, a blank gender leaves nationality set but skips gender,
     * country of residence, city and years of experience.
     */
    private fun setProfileData() {
        profileDto.firstName = findViewById<EditText>(R.id.firstName).text.toString()
        profileDto.lastName = findViewById<EditText>(R.id.lastName).text.toString()
        profileDto.dateOfBirth = findViewById<TextView>(R.id.dateOfBirth).text.toString()
        profileDto.phoneNumber = findViewById<EditText>(R.id.phoneNumber).text.toString()
        profileDto.nationality = constants.COUNTRIES_CODES.keys.elementAt(
            constants.COUNTRIES_CODES.values
                .indexOf(findViewById<BetterSpinner>(R.id.nationality).text.toString())
                .takeIf { it != -1 } ?: return
        )
        profileDto.gender = constants.GENDERS.keys.elementAt(
            constants.GENDERS.values
                .indexOf(findViewById<BetterSpinner>(R.id.gender).text.toString())
                .takeIf { it != -1 } ?: return
        )
        profileDto.countryOfResidence = constants.COUNTRIES_CODES.keys.elementAt(
            constants.COUNTRIES_CODES.values
                .indexOf(findViewById<BetterSpinner>(R.id.countryOfResidence).text.toString())
                .takeIf { it != -1 } ?: return
        )
        profileDto.city = findViewById<EditText>(R.id.city).text.toString()
        profileDto.yearsOfExperience = constants.YOE.keys.elementAt(
            constants.YOE.values
                .indexOf(findViewById<BetterSpinner>(R.id.yearsOfExperience).text.toString())
                .takeIf { it != -1 } ?: return
        )
    }

    /**
     * Makes the Next row visible again, shows the section for the step before, then decrements
     * `currentStep`, never below 0, and relabels. For example, at step 2 the education section is
     * shown, the step becomes 1 and Next reads "work experience". At step 0 the sections stay as
     * they are.
     */
    private fun onBackClicked() {
        findViewById<Button>(R.id.back).setOnClickListener {
            findViewById<LinearLayout>(R.id.nextView).visibility = View.VISIBLE

            when(currentStep) {
                1 -> {
                    findViewById<TextView>(R.id.profileStepTitle).text =
                        stepViews[currentStep - 1].title
                    findViewById<View>(R.id.personalInfo).visibility = View.VISIBLE
                    findViewById<View>(R.id.workExperience).visibility = View.GONE
                    findViewById<View>(R.id.education).visibility = View.GONE
                }
                2 -> {
                    findViewById<TextView>(R.id.profileStepTitle).text =
                        stepViews[currentStep - 1].title
                    findViewById<View>(R.id.personalInfo).visibility = View.GONE
                    findViewById<View>(R.id.workExperience).visibility = View.GONE
                    findViewById<View>(R.id.education).visibility = View.VISIBLE
                }
            }
            if (currentStep > 0 )
                currentStep -= 1
            if (currentStep == 0) findViewById<LinearLayout>(R.id.previousView).visibility = View.GONE
            when(currentStep){
                0 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.education)
                    findViewById<LinearLayout>(R.id.previousView).visibility = View.GONE
                }
                1 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.work_experience)
                    findViewById<Button>(R.id.back).text = getString(R.string.profile)
                }
                2 -> {
                    findViewById<ProgressButton>(R.id.next).text = getString(R.string.finish_profile)
                    findViewById<Button>(R.id.back).text = getString(R.string.education)
                }
            }

        }
    }

    /**
     * Each spinner lists a map's values in its iteration order. The label-to-key lookups in this
     * class and the positions in the multi-select listeners depend on that same order.
     */
    private fun setConstantsData() {
        val countries = constants.COUNTRIES_CODES.values
        val nationality = findViewById<BetterSpinner>(R.id.nationality)
        nationality.setAdapter(getAdapter((countries)))
        findViewById<MultiSpinner>(R.id.targetedSalary).setAdapter(
            getAdapter(constants.INCOME_RANGES.values), false, onSalaryListener
        )
        findViewById<BetterSpinner>(R.id.countryOfResidence).setAdapter(getAdapter(countries))
        findViewById<BetterSpinner>(R.id.yearsOfExperience).setAdapter(getAdapter(constants.YOE.values))
        findViewById<MultiSpinner>(R.id.fieldOfStudy).setAdapter(
            getAdapter(constants.SPECIALITY.values), false,  onFieldOfStudySelectedListener
        )
        findViewById<MultiSpinner>(R.id.jobType).setAdapter(
            getAdapter(constants.JOB_TYPE.values), false, onJobTypeListener
        )
        findViewById<MultiSpinner>(R.id.jobCommitment).setAdapter(getAdapter(constants.JOB_COMMIT.values), false, onJobCommitmentListener)
        findViewById<MultiSpinner>(R.id.jobRole).setAdapter(getAdapter(constants.JOB_ROLES.values), false, onJobRoleListener)
        findViewById<BetterSpinner>(R.id.gender).setAdapter(getAdapter(constants.GENDERS.values))
        findViewById<BetterSpinner>(R.id.degree).setAdapter(getAdapter(constants.EDUCATION_LEVEL.values))
        findViewById<BetterSpinner>(R.id.grade).setAdapter(getAdapter(constants.GRADE.values))
        findViewById<BetterSpinner>(R.id.workJobRole).setAdapter(getAdapter(constants.JOB_ROLES.values))
        findViewById<BetterSpinner>(R.id.workCountry).setAdapter(getAdapter(countries))
        findViewById<BetterSpinner>(R.id.workCareerLevel).setAdapter(getAdapter(constants.CAREER_LEVEL.values))
        findViewById<BetterSpinner>(R.id.workCompanyIndustry).setAdapter(getAdapter(constants.JOB_INDUSTRY.values))
        findViewById<BetterSpinner>(R.id.workCompanySize).setAdapter(getAdapter(constants.COMPANY_SIZE.values))

    }


    /**
     * Copies the labels into a new array adapter that uses the `spinner_list_item` row layout.
     */
    private fun getAdapter(map: Collection<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter(this,R.layout.spinner_list_item, map.toTypedArray())
        adapter.notifyDataSetChanged()
        return adapter}

    /**
     * Does nothing when no profile is stored. Otherwise it replaces `profileDto` with the stored
     * one, overwriting any edits already held in it. A null nationality, country of residence or
     * years of experience ends the fill early with `return@loop`, leaving the later fields and the
     * multi-selects as they were. Unknown codes make `getValue` throw.
     */
    private fun displayProfileData() {
        persistenceManager.userProfile.let loop@{
            it ?: return@loop
            profileDto = it
            // Representative age for each stored age range
            when(profileDto.ageRange) {
                // Each representative age lies inside the matching band in `updateProfileData`, so
                // saving without touching the birth date keeps the band: 20 falls in 18..21 and
                // gives 1, and 55 is above 50 and gives 7. An unknown or null range leaves
                // `userAge` unchanged.
                1 -> userAge = 20
                2 -> userAge = 24
                3 -> userAge = 27
                4 -> userAge = 31
                5 -> userAge = 35
                6 -> userAge = 44
                7 -> userAge = 55
            }
            findViewById<TextView>(R.id.profileEmail).text = persistenceManager.userEmail
            findViewById<EditText>(R.id.firstName).setText(profileDto.firstName)
            findViewById<EditText>(R.id.lastName).setText(profileDto.lastName)
            // Indexing with [] gives null for a missing code and clears the text instead of
            // throwing.
            findViewById<BetterSpinner>(R.id.gender).setText(constants.GENDERS[profileDto.gender])
            findViewById<TextView>(R.id.dateOfBirth).text =profileDto.dateOfBirth
            findViewById<EditText>(R.id.phoneNumber).setText(profileDto.phoneNumber)
            findViewById<BetterSpinner>(R.id.nationality).setText(
                constants.COUNTRIES_CODES.getValue(profileDto.nationality ?: return@loop)
            )
            findViewById<BetterSpinner>(R.id.countryOfResidence).setText(
                constants.COUNTRIES_CODES.getValue(profileDto.countryOfResidence ?: return@loop)
            )
            findViewById<EditText>(R.id.city).setText(profileDto.city)
            findViewById<BetterSpinner>(R.id.yearsOfExperience).setText(
                constants.YOE.getValue(profileDto.yearsOfExperience ?: return@loop)
            )
            // Builds a flag array as long as the option list, then for each stored code finds its
            // label and marks that label's position. For example, a stored [3] marks the position
            // of the label for key 3. A code missing from the map makes `getValue` throw.
            var boolean = ArrayList<Boolean>()
            for (i in constants.SPECIALITY.values)
                boolean.add(false)
            profileDto.fieldOfStudy?.let {
                it.forEach {i ->
                    boolean.set(constants.SPECIALITY.values.indexOf(constants.SPECIALITY.getValue(i)), true)
                }
            }
            findViewById<MultiSpinner>(R.id.fieldOfStudy).setSelected(boolean.toBooleanArray())

           boolean = ArrayList()
            for (i in constants.JOB_ROLES.values)
                boolean.add(false)
            profileDto.jobRole?.let {
                it.forEach {i ->
                    boolean.set(constants.JOB_ROLES.values.indexOf(constants.JOB_ROLES.getValue(i)), true)
                }
            }
            findViewById<MultiSpinner>(R.id.jobRole).setSelected(boolean.toBooleanArray())

             boolean = ArrayList()
            for (i in constants.INCOME_RANGES.values)
                boolean.add(false)
            profileDto.targetedSalary?.let {
                it.forEach {i ->
                    boolean.set(constants.INCOME_RANGES.values.indexOf(constants.INCOME_RANGES.getValue(i)), true)
                }
            }
            findViewById<MultiSpinner>(R.id.targetedSalary).setSelected(boolean.toBooleanArray())

            boolean = ArrayList()
            for (i in constants.JOB_COMMIT.values)
                boolean.add(false)
            profileDto.jobCommitment?.let {
                it.forEach {i ->
                    boolean.set(constants.JOB_COMMIT.values.indexOf(constants.JOB_COMMIT.getValue(i)), true)
                }
            }
            findViewById<MultiSpinner>(R.id.jobCommitment).setSelected(boolean.toBooleanArray())
            // Builds ", A, B" from the stored codes; `trim(',')` drops the leading comma and
            // `trim()` the space, giving "A, B".
            var text = ""
            profileDto.jobCommitment?.forEach { text += (", " + constants.JOB_COMMIT[it]) }
            findViewById<MultiSpinner>(R.id.jobCommitment).setText(text.trim(',').trim())

            boolean = ArrayList()
            for (i in constants.JOB_TYPE.values)
                boolean.add(false)
            profileDto.jobType?.let {
                it.forEach {i ->
                    boolean.set(constants.JOB_TYPE.values.indexOf(constants.JOB_TYPE.getValue(i)), true)
                }
            }
            findViewById<MultiSpinner>(R.id.jobType).setSelected(boolean.toBooleanArray())
            persistenceManager.isProfileCompleted
        }

    }

    /**
     * On a role pick, it finds the role id by its label and collects the sub-roles whose pair
     * names that id as parent. It then either shows their labels plus "Other" or hides the
     * sub-role row. `first()` cannot fail on a picked item, since this spinner lists exactly the
     * `JOB_ROLES` values.
     */
    private fun setOnJobRoleSelected() {
        findViewById<BetterSpinner>(R.id.workJobRole).setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position).toString()
            val roles = constants.JOB_ROLES.filter { it.value == selectedItem }
            val roleId = roles.keys.first()
            val subRoles = constants.SUB_ROLES.filter { it.value.first == roleId }.values
            if (subRoles.isNotEmpty()){
                val roleDecodedNames = subRoles.map { it.second }
                val newNameList = ArrayList<String>()
                newNameList.addAll(roleDecodedNames)
                // Unless some `SUB_ROLES` label is also "Other", choosing it matches nothing in
                // `getSubRoleId`, which then returns 100.
                newNameList.add("Other")
                findViewById<BetterSpinner>(R.id.subJobRole).setAdapter(getAdapter(newNameList))
                findViewById<LinearLayout>(R.id.subJobRoleView).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.subJobRoleView).visibility = View.GONE

            }
        }
    }

    // Returns 100 when no known sub role is selected
    private fun getSubRoleId(): Int {
        // Scans every sub role, so when several share the spinner's label, the last one in
        // iteration order decides. For that match, the key is the first whose pair equals the
        // matched pair.
        var subRoleId = 100
        constants.SUB_ROLES.values.forEach {
            if(it.second == findViewById<BetterSpinner>(R.id.subJobRole).text.toString()) {
                val subRoles = constants.SUB_ROLES.filter { i -> i.value == it }
                subRoleId = subRoles.keys.first()
            }
        }
        return subRoleId
    }

    // Each multi-select below keeps at most three selections
    private val onFieldOfStudySelectedListener = MultiSpinner.MultiSpinnerListener { selected ->
        val list = ArrayList<Int>()
        var inValidFlag = false
        selected.indices.filter { selected[it] }.forEachIndexed { index, i->
            if (index > 2 ) {
                selected[i] = false
                inValidFlag = true
            }else {
                val key =
                    constants.SPECIALITY.keys.elementAt(
                        constants.SPECIALITY.values.indexOf(
                            findViewById<MultiSpinner>(R.id.fieldOfStudy).adapter.getItem(i) as String?
                        )
                    )
                list.add(key)
            }
        }

        if (inValidFlag)
            Toast.makeText(this,"You can't select more than 3 field of studies",
                Toast.LENGTH_SHORT).show()
        // The trimmed flag array is written back, so the spinner shows at most three choices.
        findViewById<MultiSpinner>(R.id.fieldOfStudy).setSelected(selected)
        profileDto.fieldOfStudy = list

    }

    /**
     * Sets the update button's listener again; `resetUpdateButton` calls this after restoring the
     * button.
     */
    private fun setOnUpdateClicked() {
        findViewById<ProgressButton>(R.id.updateProfile).setOnClickListener {
            updateProfileData()
        }
    }

    /**
     * Uses the same three-choice limit and position-to-key mapping as the field-of-study listener,
     * and writes the result to `profileDto.jobRole`.
     */
    private val onJobRoleListener = MultiSpinner.MultiSpinnerListener { selected ->
        val list = ArrayList<Int>()
        var inValidFlag = false
        selected.indices.filter { selected[it] }.forEachIndexed { index, i->
            if (index > 2 ) {
                selected[i] = false
                inValidFlag = true
            }else {
                val key = constants.JOB_ROLES.values.indexOf(
                    findViewById<MultiSpinner>(R.id.jobRole).adapter.getItem(
                        i
                    ) as String?
                )
                val role = constants.JOB_ROLES.keys.elementAt(
                    key
                )
                list.add(role)
            }
        }

        findViewById<MultiSpinner>(R.id.jobRole).setSelected(selected)
        if (inValidFlag)
            Toast.makeText(
                this,
                "You can't select more than 3 job roles",
                Toast.LENGTH_SHORT
            ).show()
        profileDto.jobRole = list

    }

    /**
     * Uses the same three-choice limit, and writes the codes to `profileDto.jobType`.
     */
    private val onJobTypeListener = MultiSpinner.MultiSpinnerListener { selected ->
        val list = ArrayList<Int>()
        var inValidFlag = false
        selected.indices.filter { selected[it] }.forEachIndexed { index, i->
            if (index > 2 ) {
                selected[i] = false
                inValidFlag = true
            }else {
                val key = constants.JOB_TYPE.keys.elementAt(
                    constants.JOB_TYPE.values.indexOf(
                        findViewById<MultiSpinner>(R.id.jobType).adapter.getItem(
                            i
                        ) as String?
                    )
                )
                list.add(key)
            }
        }

        findViewById<MultiSpinner>(R.id.jobType).setSelected(selected)
        if (inValidFlag)
            Toast.makeText(this,getString(R.string.cant_select_nore_than_three_job_types), Toast.LENGTH_SHORT).show()
        profileDto.jobType = list
    }

    /**
     * Uses the same three-choice limit. It also writes the kept labels as "A, B" text into the
     * spinner, built the same way as in `displayProfileData`.
     */
    private val onJobCommitmentListener = MultiSpinner.MultiSpinnerListener { selected ->
        val list = ArrayList<Int>()
        var inValidFlag = false
        selected.indices.filter { selected[it] }.forEachIndexed { index, i->
            if (index > 2 ) {
                selected[i] = false
                inValidFlag = true
            }else {
                println(
                    findViewById<MultiSpinner>(R.id.jobCommitment).adapter.getItem(
                        i
                    )
                )
                val key = constants.JOB_COMMIT.keys.elementAt(
                    constants.JOB_COMMIT.values.indexOf(
                        findViewById<MultiSpinner>(R.id.jobCommitment).adapter.getItem(
                            i
                        ) as String?
                    )
                )
                list.add(key)
            }
        }

        findViewById<MultiSpinner>(R.id.jobCommitment).setSelected(selected)
        if (inValidFlag)
            Toast.makeText(this,getString(R.string.cant_select_more_than_three_job_commitment), Toast.LENGTH_SHORT).show()
        profileDto.jobCommitment= list
        var text = ""
        list.forEach { text += (", " + constants.JOB_COMMIT[it]) }
        findViewById<MultiSpinner>(R.id.jobCommitment).setText(text.trim(',').trim())
    }

    /**
     * Uses the same three-choice limit, and writes the codes to `profileDto.targetedSalary`.
     */
    private val onSalaryListener = MultiSpinner.MultiSpinnerListener { selected ->
        val list = ArrayList<Int>()
        var inValidFlag = false
        selected.indices.filter { selected[it] }.forEachIndexed { index, i->
            if (index > 2 ) {
                selected[i] = false
                inValidFlag = true
            }else {
                val key = constants.INCOME_RANGES.keys.elementAt(
                    constants.INCOME_RANGES.values.indexOf(
                        findViewById<MultiSpinner>(R.id.targetedSalary).adapter.getItem(
                            i
                        ) as String?
                    )
                )
                list.add(key)
            }
        }

        findViewById<MultiSpinner>(R.id.targetedSalary).setSelected(selected)
        if (inValidFlag)
            Toast.makeText(this,"You can't select more than salaries", Toast.LENGTH_SHORT).show()
        profileDto.targetedSalary= list
    }

    /**
     * Shows step 0's title; this is also the first access to the lazy `stepViews`, so it must run
     * after `setContentView`.
     */
    private fun setUpStepsView() {
        findViewById<TextView>(R.id.profileStepTitle).text = stepViews[0].title
    }

    /**
     * Called through `ProfileView` to start the update button's spinner.
     */
    override fun showUpdateProfileLoading() {
        findViewById<ProgressButton>(R.id.updateProfile).startRotate()
    }

    /**
     * Toasts the message, plays the error animation on the update button and clears the Next
     * button's drawable.
     */
    private fun showErrorButton(message:String) {

        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
        findViewById<ProgressButton>(R.id.updateProfile).animError()
        findViewById<ProgressButton>(R.id.next).removeDrawable()

    }

    /**
     * The message is toasted here and again inside `showErrorButton`.
     */
    override fun showUpdateFailed(message:String) {
        showErrorButton(message)
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
    }

    private fun showUpdateSuccess() {
        findViewById<ProgressButton>(R.id.updateProfile).animFinish()
    }

    /**
     * Wraps the base context with ViewPump so that its inflation interceptors apply to this
     * activity's views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Any text change restores the update button from its finished or error look; the other two
     * watcher callbacks do nothing.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        resetUpdateButton()
    }
    /**
     * Puts back the button's label and background, then attaches its click listener again.
     */
    private fun resetUpdateButton() {
        findViewById<ProgressButton>(R.id.updateProfile).text = getString(R.string.update_profile)
        findViewById<ProgressButton>(R.id.updateProfile).background = ContextCompat.getDrawable(this, R.drawable.app_button_background)
        setOnUpdateClicked()
    }

    /**
     * Passes a fixed "Connection error" text to the button error path and toasts the
     * `connection_error` string as well.
     */
    override fun showConnectionError() {
        showErrorButton("Connection error")
        Toast.makeText(this,getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
    }

    /**
     * The field always gets the fixed "Field required" error, while `message` goes only to the
     * toast.
     */
    override fun showFieldError(resId:Int ,message:String) {
        // resId must point to a TextView, or the cast fails.
        findViewById<TextView>(resId).error = "Field required"
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
    }

    private fun setSelectedDateInEditText(calender: Calendar, textView: TextView) {
        // Only the birth date sets userAge. Only years count: a year 20 below the current one gives
        // 20, whatever the month and day.
        if (textView == findViewById<TextView>(R.id.dateOfBirth))
            userAge = Calendar.getInstance().get(Calendar.YEAR) - calender.get(Calendar.YEAR)
        println(userAge)
        // Uses `Locale.US` so the digits are ASCII; `updateWorkExperience` splits this dd-MM-yyyy
        // text on "-".
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // Education dates only hold the year
        if (textView == findViewById<TextView>(R.id.startDate) || textView == findViewById<TextView>(R.id.graduationDate))
            textView.text = calender.get(Calendar.YEAR).toString()
        else textView.text = format.format(calender.time)

    }

    /**
     * Only request code 1 is handled. The chooser opens only when the first result is a grant; a
     * denial or an empty result does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseCVFile()
                }
            }
        }    }

    /**
     * Overload without a view id that only shows the toast.
     */
    override fun showFieldError(message:String) {
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
    }

    /**
     * One step of the form: its indicator view, the title shown in `profileStepTitle`, and its
     * content layout.
     */
    data class ProfileStep(
        val stepView: TextView,
        val title: String,
        val stepContentLayout: View
    )
}

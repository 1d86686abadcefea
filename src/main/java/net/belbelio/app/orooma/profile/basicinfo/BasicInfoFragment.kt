/*
 * Shows a profile form and lets the user edit it and send it back to the server. On start the
 * fragment asks the server for the profile, fills every dropdown from the Constants maps and draws
 * whatever profile is already cached in persistenceManager. Single-choice spinners are turned back
 * into map keys only when the user saves: the shown text is found among a map's values, and the
 * key at the same position is taken. Multi-choice spinners write keys into the shared profileDto
 * as soon as the selection changes, keeping at most three. On save, an age range is worked out
 * from userAge, the text fields are copied into profileDto, and the result goes to
 * ProfilePresenter.
 */
package net.belbelio.app.orooma.profile.basicinfo

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.xm.weidongjian.progressbuttonlib.ProgressButton

import com.github.sumimakito.awesomeqr.AwesomeQRCode
import com.google.android.material.appbar.AppBarLayout
import com.thomashaertel.widget.MultiSpinner
import com.weiwangcn.betterspinner.library.BetterSpinner

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.ProfilePresenter
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.backgroundDrawable

class BasicInfoFragment : Fragment() {

    /**
     * Built on first use and given this fragment, so nothing reaches the presenter before the
     * first save.
     */
    private val profilePresenter by lazy { ProfilePresenter(this) }
    /**
     * Uses the hosting activity as context, or the application context when no activity is
     * attached at first use.
     */
    internal val persistenceManager by lazy { PersistenceManager(activity ?: App.applicationContext()) }
    /**
     * Keeps the last date picked. A reopened picker starts from it, and it starts at the current
     * time.
     */
    private val calender = Calendar.getInstance()
    /**
     * Shared state that the listeners and setProfileData write into, and that is sent on save.
     * displayProfileData replaces it with the cached profile whenever one exists.
     */
    private var profileDto = ProfileDto()
    /**
     * Set from the cached age range or from the picked birth year. The default 1 is below every
     * range, so a save with no cache and no picked date sends ageRange 1.
     */
    private var userAge = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.profile_personal_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On success the returned profile is cached and the form redrawn from it.
        getProfile()

        // Adapters are filled before the cached profile is drawn, and the cache is shown at once
        // rather than after the request returns.
        setConstantsData()
        displayProfileData()


        requireView().findViewById<TextView>(R.id.dateOfBirth).setOnClickListener {
            showDatePicker(requireView().findViewById(R.id.dateOfBirth))
        }
        requireView().findViewById<ImageView>(R.id.getQRProfile).setOnClickListener {
            showProfileInQR()
        }
        requireView().findViewById<ProgressButton>(R.id.updateProfile).setOnClickListener {
            updateProfileData()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.basicSwipeRefresh).setOnRefreshListener {
            getProfile()
        }

        // `activity ?: return` exits onActivityCreated when no activity is attached, and since
        // this is the last step nothing else is skipped.
        if (persistenceManager.country == constants.RWANDA) {
            requireView().findViewById<AppBarLayout>(R.id.basicInfoAB).backgroundDrawable = ContextCompat.getDrawable(activity ?: return, R.drawable.rwanda_header)
        } else {
            activity?.let {
                requireView().findViewById<AppBarLayout>(R.id.basicInfoAB).backgroundDrawable = ContextCompat.getDrawable(it, R.drawable.header)
            }

        }

    }

    /**
     * Builds a QR bitmap from the stored email and shows it in a dialog with a single Close
     * button.
     */
    private fun showProfileInQR() {
        // The toast appears when the email is empty or the profile is not completed. Otherwise the
        // email text is encoded as it stands.
        if (persistenceManager.userEmail == "" || !persistenceManager.isProfileCompleted) {
            activity?.let {
                val toast = Toast.makeText(it, getString(R.string.complete_profile), Toast.LENGTH_SHORT)
                toast.show()
            }

        } else {

            // Passed to AwesomeQRCode.create with the email and fixed colours, so every code is
            // drawn at the same size.
            val matrixSide = 800

            val qrCode: Bitmap = AwesomeQRCode.create(persistenceManager.userEmail, matrixSide, 32, 0.90f,
                    Color.BLACK, Color.WHITE, null, true, true)

            //image view to show
            val view = ImageView(requireActivity())

            view.setImageBitmap(qrCode)
            // The dialog is only built while an activity is attached, because the builder needs it
            // as context.
            activity?.let {
                val alertDialogBuilder = AlertDialog.Builder(it)

                // set close button
                alertDialogBuilder.setNegativeButton("Close"
                ) { dialog, _ -> dialog.dismiss() }

                // create alert dialog
                val alertDialog = alertDialogBuilder.create()
                alertDialog.setTitle(getString(R.string.my_profile))
                // set QR code view
                alertDialog.setView(view)
                alertDialog.show()
            }
        }
    }

    /**
     * Turns the pull-to-refresh spinner on and asks the server for the profile. Both the success
     * and the error path turn the spinner off again.
     */
    private fun getProfile() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.basicSwipeRefresh)?.isRefreshing = true

        activity?.let {
            // The success callback can receive null. Then the cache and form stay as they were,
            // but the spinner still stops.
            ServerCaller(it).getProfile({ profile ->
                //cache profile data
                if (profile != null) {
                    persistenceManager.userProfile = profile
                    // Once the page's view is gone, the cached profile is shown when it is made again.
                    if (view != null) displayProfileData()
                }
                // The spinner is turned off on the activity's UI thread. If the activity is gone
                // by then, nothing runs.
                activity?.runOnUiThread {
                    view?.findViewById<SwipeRefreshLayout>(R.id.basicSwipeRefresh)?.isRefreshing = false
                }


            }, { _, message ->
                activity?.let {
                    val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
                    toast.show()
                }
                view?.findViewById<SwipeRefreshLayout>(R.id.basicSwipeRefresh)?.isRefreshing = false
            })
        }

    }


    /**
     * Copies the form into profileDto. Text fields are copied as typed, so a blank field is sent
     * as an empty string. Nationality and gender become null when blank or unknown. Multi-choice
     * fields are not read here, because their listeners already wrote them.
     */
    private fun setProfileData() {
        profileDto.firstName = requireView().findViewById<EditText>(R.id.firstName).text.toString()
        profileDto.lastName = requireView().findViewById<EditText>(R.id.lastName).text.toString()
        profileDto.dateOfBirth = requireView().findViewById<TextView>(R.id.dateOfBirth).text.toString()
        profileDto.phoneNumber = requireView().findViewById<EditText>(R.id.phoneNumber).text.toString()
        profileDto.nationality = getNationality()
        profileDto.gender = getGender()


        // The country text is matched to its key by position. For example, if the text is the
        // third value of COUNTRIES_CODES, the third key is stored. This works because a map's keys
        // and values views iterate in the same order. If two values were equal, the first one
        // would win.
        val mapKey = constants.COUNTRIES_CODES.keys
        val mapValue = constants.COUNTRIES_CODES.values
        mapValue.indexOf(requireView().findViewById<BetterSpinner>(R.id.countryOfResidence).text.toString()).let {
            // without a known country of residence the previous one stays
            if (it != -1) profileDto.countryOfResidence = mapKey.elementAt(it)
        }
        profileDto.city = requireView().findViewById<EditText>(R.id.city).text.toString()
        //space key of experiences
        val mapKeyExperiences = constants.YOE.keys
        val mapValueExperiences = constants.YOE.values
        // Same lookup by position as for the country of residence, using the YOE map.
        mapValueExperiences.indexOf(requireView().findViewById<BetterSpinner>(R.id.yearsOfExperience).text.toString()).let {
            if (it != -1) {
                profileDto.yearsOfExperience = mapKeyExperiences.elementAt(it)
            }
        }
    }

    /**
     * Does nothing when there is no cached profile, so the form and profileDto keep their current
     * content. Otherwise profileDto becomes the object the cache returned, and every field is
     * redrawn from it.
     */
    private fun displayProfileData() {
        val userProfile: ProfileDto? = persistenceManager.userProfile
        if (userProfile != null) {
            profileDto = userProfile
            // Each range is turned into an age that updateProfileData maps back to the same range.
            // For example, 3 gives 27, which falls in 26..28 and gives 3 again. Likewise 6 gives
            // 44 in 39..50, and 7 gives 55, above 50. Any other value, or null, leaves userAge as
            // it was.
            when ( (userProfile).ageRange) {
                1 -> {
                    userAge = 20
                }
                2 -> {
                    userAge = 24
                }
                3 -> {
                    userAge = 27
                }
                4 -> {
                    userAge = 31
                }
                5 -> {
                    userAge = 35
                }
                6 -> {
                    userAge = 44
                }
                7 -> {
                    userAge = 55
                }
            }

            requireView().findViewById<EditText>(R.id.firstName).setText(profileDto.firstName)
            requireView().findViewById<EditText>(R.id.lastName).setText(profileDto.lastName)
            // A null gender leaves its field empty, and so do a null nationality, country of
            // residence and years of experience. getValue throws if the key is not in the map.
            requireView().findViewById<BetterSpinner>(R.id.gender).setText(profileDto.gender?.let { constants.GENDERS.getValue(it) })

            requireView().findViewById<TextView>(R.id.dateOfBirth).text = profileDto.dateOfBirth
            requireView().findViewById<EditText>(R.id.phoneNumber).setText(profileDto.phoneNumber)
            //space for nationality
            requireView().findViewById<BetterSpinner>(R.id.nationality).setText(profileDto.nationality?.let { constants.COUNTRIES_CODES.getValue(it) })

            //space for countries
            requireView().findViewById<BetterSpinner>(R.id.countryOfResidence).setText(profileDto.countryOfResidence?.let { constants.COUNTRIES_CODES.getValue(it) })
            requireView().findViewById<EditText>(R.id.city).setText(profileDto.city)
            //space for experience
            requireView().findViewById<BetterSpinner>(R.id.yearsOfExperience).setText(profileDto.yearsOfExperience?.let { constants.YOE.getValue(it) })


            // The selection array has one slot per SPECIALITY value, the same collection the
            // adapter was built from, so slot i matches row i. Each stored key is turned into its
            // display value and then into that value's position. For example, if a key's value is
            // the third entry, slot 2 is set. A key missing from the map, or a null element,
            // throws.
            val fieldOfStudySelection = ArrayList<Boolean>()
            for (fieldofstudyItem in constants.SPECIALITY.values) {
                fieldOfStudySelection.add(false)
            }
            if (profileDto.fieldOfStudy != null) {
                for (fieldStudyPosition in profileDto.fieldOfStudy!!) {
                    fieldOfStudySelection[constants.SPECIALITY.values.indexOf(constants.SPECIALITY.getValue(fieldStudyPosition!!))] = true
                }
            }

            requireView().findViewById<MultiSpinner>(R.id.fieldOfStudy).setSelected(fieldOfStudySelection.toBooleanArray())


            //job role
            val jobRoleSelection = ArrayList<Boolean>()
            for (jobRole in constants.JOB_ROLES.values) {
                jobRoleSelection.add(false)
            }
            if (profileDto.jobRole != null) {
                for (jobPosition in profileDto.jobRole!!) {
                    jobRoleSelection[constants.JOB_ROLES.values.indexOf(constants.JOB_ROLES.getValue(jobPosition!!))] = true
                }
            }
            requireView().findViewById<MultiSpinner>(R.id.jobRole).setSelected(jobRoleSelection.toBooleanArray())

            //targeted salary
            val salarySelection = ArrayList<Boolean>()
            for (salary in constants.INCOME_RANGES.values) {
                salarySelection.add(false)
            }
            if (profileDto.targetedSalary != null) {
                for (salaryPosition in profileDto.targetedSalary!!) {
                    salarySelection[constants.INCOME_RANGES.values.indexOf(constants.INCOME_RANGES.getValue(salaryPosition!!))] = true
                }
            }
            requireView().findViewById<MultiSpinner>(R.id.targetedSalary).setSelected(salarySelection.toBooleanArray())

            //job commitment
            val jobCommitmentSelection = ArrayList<Boolean>()
            for (jobCommitment in constants.JOB_COMMIT.values) {
                jobCommitmentSelection.add(false)
            }

            if (profileDto.jobCommitment != null) {
                for (jobCommitmentPosition in profileDto.jobCommitment!!) {
                    jobCommitmentSelection[constants.JOB_COMMIT.values.indexOf(constants.JOB_COMMIT.getValue(jobCommitmentPosition!!))] = true
                }
            }

            requireView().findViewById<MultiSpinner>(R.id.jobCommitment).setSelected(jobCommitmentSelection.toBooleanArray())

            // Replaces the spinner's text with the commitment names joined by commas. For example,
            // keys for "Full" and "Part" build ", Full, Part". trim(',') drops the leading comma
            // and trim() drops the space, giving "Full, Part".
            var listString = ""
            if (profileDto.jobCommitment != null) {
                for (s in (profileDto.jobCommitment)!!) {
                    listString += ", " + constants.JOB_COMMIT[s]

                }
            }

            requireView().findViewById<MultiSpinner>(R.id.jobCommitment).text = listString.trim(',').trim()


            //job
            val jobTypeSelection = ArrayList<Boolean>()
            for (jobType in constants.JOB_TYPE.values) {
                jobTypeSelection.add(false)
            }

            if (profileDto.jobType != null) {
                for (jobTypePosition in profileDto.jobType!!) {
                    jobTypeSelection[constants.JOB_TYPE.values.indexOf(constants.JOB_TYPE.getValue(jobTypePosition!!))] = true
                }
            }

            requireView().findViewById<MultiSpinner>(R.id.jobType).setSelected(jobTypeSelection.toBooleanArray())

            // Copies the server's completed flag into persistenceManager, where showProfileInQR
            // reads it. A null flag returns early and leaves the stored flag unchanged, which
            // skips nothing because this is the last step.
            persistenceManager.isProfileCompleted = profileDto.isProfileCompleted ?: return


        }

    }

    /**
     * Gives each spinner an adapter built from the values of its Constants map, in map order.
     * Multi-choice spinners also get the listener that keeps profileDto in step. Nationality and
     * country of residence show the same country list through two separate adapters.
     */
    private fun setConstantsData() {
        //dropdown countries nationalities
        //gets countries from constants country list
        val countries: Collection<String> = constants.COUNTRIES_CODES.values
        val countriesAdapter = getAdapter(countries)
        //loads data
        requireView().findViewById<BetterSpinner>(R.id.nationality).setAdapter(countriesAdapter)
        //loads income ranges
        //space for targeted salary
        //load the adapter
        requireView().findViewById<MultiSpinner>(R.id.targetedSalary).setAdapter(getAdapter(constants.INCOME_RANGES.values), false, onSalaryListener)

        //load the countries of residence adapter
        requireView().findViewById<BetterSpinner>(R.id.countryOfResidence).setAdapter(getAdapter(countries))

        //space for experience
        val experiences = constants.YOE.values
        val experienceAdapter = getAdapter(experiences)
        requireView().findViewById<BetterSpinner>(R.id.yearsOfExperience).setAdapter(experienceAdapter)

        //space for specialities or field of study
        requireView().findViewById<MultiSpinner>(R.id.fieldOfStudy).setAdapter(getAdapter(constants.SPECIALITY.values), false, onFieldOfStudySelectedListener)

        //space for job type and commitment
        requireView().findViewById<MultiSpinner>(R.id.jobType).setAdapter(getAdapter(constants.JOB_TYPE.values), false, onJobTypeListener)
        requireView().findViewById<MultiSpinner>(R.id.jobCommitment).setAdapter(getAdapter(constants.JOB_COMMIT.values), false, onJobCommitmentListener)
        requireView().findViewById<MultiSpinner>(R.id.jobRole).setAdapter(getAdapter(constants.JOB_ROLES.values), false, onJobRoleListener)

        //space for gender
        requireView().findViewById<BetterSpinner>(R.id.gender).setAdapter(getAdapter(constants.GENDERS.values))
    }
    /**
     * The collection is copied into an array in iteration order, so row positions equal positions
     * in the map's values. The reverse lookups in the listeners and getters depend on this.
     */
    private fun getAdapter(map: Collection<String>): ArrayAdapter<String> {
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(requireActivity(), R.layout.spinner_list_item, map.toTypedArray())
        adapter.notifyDataSetChanged()
        return adapter
    }


    /**
     * Returns the GENDERS key whose value equals the spinner text. It returns null when the text
     * is blank or matches no value.
     */
    private fun getGender(): String? {
        ///dropdown for gender
        var key: String? = null
        if (requireView().findViewById<BetterSpinner>(R.id.gender).text.toString() != "") {
            val mapKeyGender = constants.GENDERS.keys
            val mapValueGender = constants.GENDERS.values
            mapValueGender.indexOf(requireView().findViewById<BetterSpinner>(R.id.gender).text.toString()).let {
                if (it != -1) {
                    key = mapKeyGender.elementAt(it)

                }
            }
        }
        return key
    }

    /**
     * Returns the COUNTRIES_CODES key for the nationality text, found by position. It returns null
     * when the text is blank or unknown.
     */
    private fun getNationality(): String? {
        var key: String? = null
        if (requireView().findViewById<BetterSpinner>(R.id.nationality).text.toString() != "") {
            val mapKey = constants.COUNTRIES_CODES.keys
            val mapValue = constants.COUNTRIES_CODES.values
            mapValue.indexOf(requireView().findViewById<BetterSpinner>(R.id.nationality).text.toString()).let {
                if (it != -1) {
                    key = mapKey.elementAt(it)

                }
            }
        }
        return key
    }

    /**
     * Keeps at most three checked items, in row order. For example, with rows 0, 2, 5 and 7
     * checked, rows 0, 2 and 5 are kept, row 7 is unchecked in the array that was passed in, and a
     * toast appears. The trimmed array is pushed back to the spinner. fieldOfStudy is replaced
     * with the kept keys, so unchecking everything stores an empty list.
     */
    private val onFieldOfStudySelectedListener: MultiSpinner.MultiSpinnerListener = object : MultiSpinner.MultiSpinnerListener {
        override fun onItemsSelected(selected: BooleanArray) {
            var tooManySelected = false
            var selectedCount = 0
            val tempData = java.lang.StringBuilder()
            val tempCourse = arrayListOf<Int>()
            selected.indices.filter { selected[it] }.forEach {
                // selectedCount counts checked items seen so far, so the fourth and later ones take
                // this branch.
                if (selectedCount > 2) {
                    selected[it] = false
                    tooManySelected = true
                } else {
                    val mapKey = constants.SPECIALITY.keys
                    val mapValue = constants.SPECIALITY.values
                    // The row's display text is found among the SPECIALITY values, and the key at
                    // that position is stored.
                    tempCourse.add(mapKey.elementAt(mapValue.indexOf(requireView().findViewById<MultiSpinner>(R.id.fieldOfStudy).adapter.getItem(it))))
                    tempData.append(requireView().findViewById<MultiSpinner>(R.id.fieldOfStudy).adapter.getItem(it)).append(" ")
                }
                selectedCount++
            }
            if (tooManySelected) {
                activity?.let {
                    val toast = Toast.makeText(it, "You can't select more than 3 field of studies", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            requireView().findViewById<MultiSpinner>(R.id.fieldOfStudy).setSelected(selected)
            profileDto.fieldOfStudy = tempCourse
        }
    }


    /**
     * Same three-item limit and key lookup as the field of study listener, against JOB_ROLES. The
     * result replaces profileDto.jobRole.
     */
    private val onJobRoleListener: MultiSpinner.MultiSpinnerListener = object : MultiSpinner.MultiSpinnerListener {
        override fun onItemsSelected(selected: BooleanArray) {

            var tooManySelected = false
            var selectedCount = 0
            val tempData = java.lang.StringBuilder()
            val temp = arrayListOf<Int>()
            selected.indices.filter { selected[it] }.forEach {
                if (selectedCount > 2) {
                    selected[it] = false
                    tooManySelected = true
                } else {
                    tempData.append(requireView().findViewById<MultiSpinner>(R.id.jobRole).adapter.getItem(it)).append(" ")
                    val mapKey = constants.JOB_ROLES.keys
                    val mapValue = constants.JOB_ROLES.values
                    temp.add(mapKey.elementAt(mapValue.indexOf(requireView().findViewById<MultiSpinner>(R.id.jobRole).adapter.getItem(it))))
                }
                selectedCount++
            }

            requireView().findViewById<MultiSpinner>(R.id.jobRole).setSelected(selected)
            if (tooManySelected) {
                activity?.let {
                    val toast = Toast.makeText(it, "You can't select more than 3 job roles", Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
            profileDto.jobRole = temp
        }
    }

    /**
     * Same three-item limit and key lookup, against JOB_TYPE. The result replaces
     * profileDto.jobType.
     */
    private val onJobTypeListener: MultiSpinner.MultiSpinnerListener = object : MultiSpinner.MultiSpinnerListener {
        override fun onItemsSelected(selected: BooleanArray) {
            var tooManySelected = false
            var selectedCount = 0
            val tempData = java.lang.StringBuilder()
            val temp = arrayListOf<Int>()
            selected.indices.filter { selected[it] }.forEach {
                if (selectedCount > 2) {
                    selected[it] = false
                    tooManySelected = true
                } else {
                    tempData.append(requireView().findViewById<MultiSpinner>(R.id.jobType).adapter.getItem(it)).append(" ")
                    val mapKey = constants.JOB_TYPE.keys
                    val mapValue = constants.JOB_TYPE.values
                    temp.add(mapKey.elementAt(mapValue.indexOf(requireView().findViewById<MultiSpinner>(R.id.jobType).adapter.getItem(it))))
                }
                selectedCount++
            }

            requireView().findViewById<MultiSpinner>(R.id.jobType).setSelected(selected)
            if (tooManySelected) {
                activity?.let {
                    val toast = Toast.makeText(it, getString(R.string.cant_select_nore_than_three_job_types), Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
            profileDto.jobType = temp
        }
    }


    /**
     * Same three-item limit and key lookup, against JOB_COMMIT. It then redraws the comma-joined
     * names the same way displayProfileData does, so the spinner shows only the kept items.
     */
    private val onJobCommitmentListener: MultiSpinner.MultiSpinnerListener = object : MultiSpinner.MultiSpinnerListener {
        override fun onItemsSelected(selected: BooleanArray) {
            var tooManySelected = false
            var selectedCount = 0
            val tempData = java.lang.StringBuilder()
            val temp = arrayListOf<Int>()
            selected.indices.filter { selected[it] }.forEach {
                if (selectedCount > 2) {
                    selected[it] = false
                    tooManySelected = true
                } else {
                    tempData.append(requireView().findViewById<MultiSpinner>(R.id.jobCommitment).adapter.getItem(it)).append(" ")
                    println(requireView().findViewById<MultiSpinner>(R.id.jobCommitment).adapter.getItem(it))
                    val mapKey = constants.JOB_COMMIT.keys
                    val mapValue = constants.JOB_COMMIT.values
                    temp.add(mapKey.elementAt(mapValue.indexOf(requireView().findViewById<MultiSpinner>(R.id.jobCommitment).adapter.getItem(it))))
                }
                selectedCount++
            }

            requireView().findViewById<MultiSpinner>(R.id.jobCommitment).setSelected(selected)
            if (tooManySelected) {
                activity?.let {
                    val toast = Toast.makeText(it, getString(R.string.cant_select_more_than_three_job_commitment), Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
            profileDto.jobCommitment = temp
            var listString = ""

            for (s in (profileDto.jobCommitment)!!) {
                listString += ", " + constants.JOB_COMMIT[s]
            }
            requireView().findViewById<MultiSpinner>(R.id.jobCommitment).text = listString.trim(',').trim()
        }
    }

    /**
     * Same three-item limit and key lookup, against INCOME_RANGES. The result replaces
     * profileDto.targetedSalary.
     */
    private val onSalaryListener: MultiSpinner.MultiSpinnerListener = object : MultiSpinner.MultiSpinnerListener {
        override fun onItemsSelected(selected: BooleanArray) {
            var tooManySelected = false
            var selectedCount = 0
            val tempData = java.lang.StringBuilder()
            val temp = arrayListOf<Int>()
            selected.indices.filter { selected[it] }.forEach {
                if (selectedCount > 2) {
                    selected[it] = false
                    tooManySelected = true
                } else {
                    tempData.append(requireView().findViewById<MultiSpinner>(R.id.targetedSalary).adapter.getItem(it)).append(" ")
                    val mapKey = constants.INCOME_RANGES.keys
                    val mapValue = constants.INCOME_RANGES.values
                    temp.add(mapKey.elementAt(mapValue.indexOf(requireView().findViewById<MultiSpinner>(R.id.targetedSalary).adapter.getItem(it))))
                }
                selectedCount++
            }

            requireView().findViewById<MultiSpinner>(R.id.targetedSalary).setSelected(selected)
            if (tooManySelected) {
                activity?.let {
                    val toast = Toast.makeText(it, "You can't select more than salaries", Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
            profileDto.targetedSalary = temp
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Maps userAge to an age range before sending. For example, a picked birth year 30 years back
     * gives 30, which falls in 29..32 and gives range 4. Any value below 18, including the default
     * 1, falls to range 1.
     */
    private fun updateProfileData() {
        when (userAge) {
            in 18..21 -> {
                profileDto.ageRange = 1
            }
            in 22..25 -> {
                profileDto.ageRange = 2
            }
            in 26..28 -> {
                profileDto.ageRange = 3
            }
            in 29..32 -> {
                profileDto.ageRange = 4
            }
            in 33..38 -> {
                profileDto.ageRange = 5
            }
            in 39..50 -> {
                profileDto.ageRange = 6
            }
            else -> {
                if (userAge > 50) {
                    profileDto.ageRange = 7
                } else {
                    profileDto.ageRange = 1
                }
            }
        }
        // Runs after ageRange is set. An unknown country of residence or years of experience
        // leaves the previous value in place.
        setProfileData()
        // The callback runs when the presenter reports success. It shows a toast and ends the
        // button animation that showUpdateProfileLoading started.
        profilePresenter.updateProfileClicked(profileDto) {
            activity?.let {
                val toast = Toast.makeText(it, R.string.profile_updated, Toast.LENGTH_SHORT)

                toast.show()
            }
            // Uses view? so that nothing breaks when the view is gone by the time the callback
            // runs.
            view?.findViewById<ProgressButton>(R.id.updateProfile)?.animFinish()

        }

    }

    fun showConnectionError() {
        activity?.let {
            val toast = Toast.makeText(it, getString(R.string.connection_error), Toast.LENGTH_SHORT)

            toast.show()
        }

    }

    /**
     * resId is looked up across the whole activity, not only this fragment's view. It is cast to
     * TextView, and the view's error text is set before the toast is shown.
     */
    fun showFieldError(resId: Int, message: String) {
        (activity?.findViewById<View>(resId) as TextView).error = "Field required"
        activity?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun showFieldError(message: String) {

        activity?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Starts the spinning state of the update button. animFinish in the success callback and
     * animError in showErrorButton end it.
     */
    fun showUpdateProfileLoading() {
        requireView().findViewById<ProgressButton>(R.id.updateProfile).startRotate()
    }


    /**
     * Shows the message and switches the update button to its error animation.
     */
    private fun showErrorButton(message: String) {
        activity?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
            toast.show()
        }
        view?.findViewById<ProgressButton>(R.id.updateProfile)?.animError()

    }


    /**
     * Delegates to showErrorButton for the toast and the button state.
     */
    fun showUpdateFailed(message: String) {
        showErrorButton(message)
        activity?.let {
            val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
            toast.show()
        }

    }

    /**
     * Created when the fragment is constructed, after the listener objects above it. This does not
     * matter, because the listeners only read it when they are called.
     */
    val constants = Constants()
    /**
     * shows date picker and puts selected date in text view
     */
    private fun showDatePicker(textView: TextView) {
        // Writes the picked year, month and day into the shared calender and then formats it into
        // the given view.
        val date = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calender.set(Calendar.YEAR, year)
            calender.set(Calendar.MONTH, month)
            calender.set(Calendar.DAY_OF_MONTH, day)

            setSelectedDateInEditText(calender, textView)
        }

        // Opens on whatever date calender holds, so a second opening starts from the last choice.
        DatePickerDialog(requireActivity(),
                date,
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH)).show()

    }


    /**
     * Takes the age as the current year minus the picked year, ignoring month and day. Someone
     * whose birthday is later this year therefore counts one year older. A null calendar throws at
     * the `!!`.
     */
    private fun setSelectedDateInEditText(calender: Calendar?, textView: TextView) {
        userAge = Calendar.getInstance()[Calendar.YEAR] - calender?.get(Calendar.YEAR)!!
        println(userAge)
        val dateFormat = "dd-MM-yyyy"
        // Locale.US keeps the digits and pattern the same on every device. For example, day 5 with
        // month index 2 becomes "05-03-" followed by the four-digit year, because the picker's
        // month starts at 0 and MM prints it one higher.
        val sdf = SimpleDateFormat(dateFormat, Locale.US)
        // start and graduation dates only show the year
        if (textView == requireView().findViewById<TextView>(R.id.startDate) ||
                textView == requireView().findViewById<TextView>(R.id.graduationDate)) {
            textView.text = calender.get(Calendar.YEAR).toString()

        } else {
            textView.text = sdf.format(calender.time)
        }
    }
}

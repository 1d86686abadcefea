/*
 * Shows the user's keywords as editable tags. On creation it asks the presenter to load the
 * keywords and sets the update button to send the current tags back. The presenter answers through
 * the KeywordsCallback methods. These toggle the load spinner or the update button's animation,
 * fill the tag group, show toasts, or open the profile screen. The app bar background depends on
 * the stored country.
 */
package net.belbelio.app.orooma.profile.keywords

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_keywords.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

class KeywordsActivity : AppCompatActivity(), KeywordsCallback {

    val constants=Constants()
    /**
     * The presenter is built lazily on first use in onViewCreated, which runs after
     * setContentView. This activity serves as both its callback and the ServerCaller's context.
     */
    private val presenter : KeywordsPresenter by lazy {
        KeywordsPresenter(this, ServerCaller(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keywords)
        onViewCreated()
        setHeaderImage()
    }
   /**
    * A new PersistenceManager is built on each call. A country equal to RWANDA gets its own header
    * drawable, and any other value gets the default one.
    */
   private fun setHeaderImage(){
       if(PersistenceManager(this).country==constants.RWANDA){
           keywordsAppBar.backgroundDrawable =
               ContextCompat.getDrawable(this, R.drawable.rwanda_header)
       }else{
           keywordsAppBar.backgroundDrawable =
               ContextCompat.getDrawable(this, R.drawable.header)

       }
    }


    private fun onViewCreated() {
        presenter.getKeywordsData()
        // setNestedScrollingEnabled exists only from Lollipop onward, so older devices skip this
        // step.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            keywordsTagGroup?.isNestedScrollingEnabled = false
        }

        updateKeywords.setOnClickListener {
            // submitTag is called before tags are read, so the list sent reflects the group after
            // that submission.
            keywordsTagGroup.submitTag()
            presenter.updateKeywords(keywordsTagGroup.tags.toList())
        }
    }

    /**
     * Swaps the progress indicator and the main content so that only one of them is visible at a
     * time.
     */
    override fun showLoading(isShown: Boolean) {
        if (isShown) {
            keywordsProgress.visibility = View.VISIBLE
            mainKeyWordsView.visibility = View.GONE
        } else {
            keywordsProgress.visibility = View.GONE
            mainKeyWordsView.visibility = View.VISIBLE
        }
    }

    override fun showUpdateLoading(isShown: Boolean) {
        if (isShown) {
            updateKeywords.startRotate()
        } else {
            updateKeywords.animFinish()
        }
    }

    override fun showKeywords(keywords: List<String>) {
        keywordsTagGroup.setTags(keywords)
    }

    override fun showUpdateSuccess() {
        Toast.makeText(this, getString(R.string.keywords_updated_success), Toast.LENGTH_SHORT).show()
    }

    override fun showUpdateError() {
        updateKeywords.animError()
        Toast.makeText(this, getString(R.string.failed_keyword_success), Toast.LENGTH_SHORT).show()
    }

    /**
     * The presenter calls this when the server answers with code "11". It opens the main profile
     * screen and shows a toast.
     */
    override fun showProfile() {
        startActivity<MainProfileActivity>()
        Toast.makeText(this, "Please complete you profile first", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Marks one step of a step indicator as complete and then restyles the steps that follow it.
 * completeStep gives the chosen step the complete style with a fade-in. Only when that animation
 * ends does it make the next step current and reset every later step. All functions sit in the
 * companion object, so no instance is needed, and only completeStep is public. The order of the
 * passed ProfileStep list defines the step sequence.
 */
package net.belbelio.app.orooma.profile.basic

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import net.belbelio.app.orooma.R

class StepsViewController {


    companion object {

    fun completeStep(
        textTitle: TextView,
        context: Context,
        stepIndex: Int,
        stepViews: List<ProfileActivity.ProfileStep>
    ) {
        // stepIndex must be a valid index into stepViews, or the list access throws; steps before
        // stepIndex are never touched.
        val stepView = stepViews[stepIndex].stepView
        stepView.background = ContextCompat.getDrawable(context, R.drawable.complete_circle)
        val animationFadeIn: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        stepView.startAnimation(animationFadeIn)
        // The later steps are restyled only in onAnimationEnd, so they change after the fade-in of
        // the completed step finishes.
        animationFadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // For stepIndex 1 in a four-step list, index 2 becomes current, index 3 is reset, and
            // indices 0 and 1 keep their look. If stepIndex is the last index, no step matches
            // either branch.
            override fun onAnimationEnd(animation: Animation) {
                stepView.background = ContextCompat.getDrawable(context, R.drawable.complete_circle)

                // Steps after the next one are reset, the next one becomes current
                stepViews.forEachIndexed { index, step ->
                    if (index > stepIndex + 1) {
                        unCompleteStep(step.stepView, context)
                    } else if (index == stepIndex + 1) {
                        setCurrentStep(step.stepView, context)
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

        /**
         * Reset style: uncomplete_circle background with accent-coloured text.
         */
        private fun unCompleteStep(step: TextView, context: Context) {
            step.background = ContextCompat.getDrawable(context, R.drawable.uncomplete_circle)
            val animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            step.startAnimation(animationFadeIn)
            step.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }

        /**
         * Current-step style: circle background with white text.
         */
        private fun setCurrentStep(step: TextView, context: Context) {
            step.background = ContextCompat.getDrawable(context, R.drawable.circle)
            val animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            step.startAnimation(animationFadeIn)
            step.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000))
        }
    }

}

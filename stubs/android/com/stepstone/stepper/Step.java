// Stand-in for the Step interface of the stepstone material-stepper library
// (com.stepstone.stepper), which the package registry does not serve. Written for this project
// from EducationFragment, which implements it.
package com.stepstone.stepper;

/** A page of a stepper: it checks its own input before the stepper moves on. */
public interface Step {

    /** Returns null when the page's input lets the stepper go on, else the reason it can't. */
    VerificationError verifyStep();

    /** The stepper has just shown this page. */
    void onSelected();

    /** The stepper tells the page that {@link #verifyStep()} failed with {@code error}. */
    void onError(VerificationError error);
}

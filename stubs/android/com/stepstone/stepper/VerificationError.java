// Stand-in for the VerificationError class of the stepstone material-stepper library
// (com.stepstone.stepper), which the package registry does not serve. Written for this project
// from EducationFragment, which uses it.
package com.stepstone.stepper;

/** Why a {@link Step} can't be left yet. */
public class VerificationError {
}

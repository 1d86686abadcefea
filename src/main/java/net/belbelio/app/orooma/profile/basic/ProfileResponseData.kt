/*
 * Holds the profile found under the response's data field.
 */
package net.belbelio.app.orooma.profile.basic

data class ProfileResponseData(var profile: ProfileDto)

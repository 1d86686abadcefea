/*
 * Request body carrying the list of keyword strings to save.
 */
package net.belbelio.app.orooma.profile.keywords

data class UpdateKeywordsRequest(val keywords:List<String>)

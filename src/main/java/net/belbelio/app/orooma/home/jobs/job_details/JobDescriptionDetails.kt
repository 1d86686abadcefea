/*
 * Pairs a title with its description text and is Serializable so instances can be serialized.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import java.io.Serializable

class JobDescriptionDetails(var itemTitle: String, var itemDescription: String):Serializable

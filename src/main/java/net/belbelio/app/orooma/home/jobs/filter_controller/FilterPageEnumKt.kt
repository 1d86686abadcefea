/*
 * Shares one Constants instance whose names supply each page's sectionKey.
 */
@file:JvmName("FilterPageEnumKt")

package net.belbelio.app.orooma.home.jobs.filter_controller

import net.belbelio.app.orooma.common.Constants

val constants = Constants()

/*
 * Profile completion data: a percentage and whether to show the CV button.
 */
package net.belbelio.app.orooma.home

import net.belbelio.app.orooma.network.BasicResponse

class ProfilePercentageDto(val percentage: Int,
                           val showCvButton: Boolean): BasicResponse()

/*
 * Checks that, with the stored country set to "su", Constants() takes its job roles from the
 * English or the Arabic table according to the default locale when it is built. The locale is
 * restored after each test, because Locale.setDefault changes it for the whole JVM.
 */
package net.belbelio.app.orooma.core

import java.util.Locale

import net.belbelio.app.orooma.common.ArabicConstants
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.EnglishConstants
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use builds a fresh PersistenceManager over the same context.
     */
    private val prefs get() = PersistenceManager(context)
    private val locale = Locale.getDefault()

    @After fun restoreLocale() = Locale.setDefault(locale)

    @Test fun constantsFollowTheLocaleInSudan() {
        prefs.country = "su"
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(EnglishConstants().JOB_ROLES, Constants().JOB_ROLES)
        Locale.setDefault(Locale("ar"))
        assertEquals(ArabicConstants().JOB_ROLES, Constants().JOB_ROLES)
    }
}

/*
 * Connects CategoriesFragment to the interactor, passing job role options to the fragment on
 * success, logging out on an unauthorized code, and showing an error otherwise.
 */
package net.belbelio.app.orooma.home.categories

import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.network.RestService

class CategoriesPresenter(internal val categoriesFragment: CategoriesFragment) {

    val categoriesInteractor: CategoriesInteractor

    init {
        // Falls back to the application context when the fragment has no activity yet.
        val context = categoriesFragment.activity ?: App.applicationContext()
        categoriesInteractor = CategoriesInteractor(context)
    }

    fun getCategories() {
        categoriesInteractor.getCategories(
                onSuccess = { categoriesList ->
                    categoriesFragment.showCategories(categoriesList.jobRoles.options)
                },
                onFailure = { responseCode ->
                    if (responseCode == RestService.UNAUTHORIZED) {
                        // Leaves the failure callback without logging out if the fragment has
                        // since lost its activity.
                        val activity = categoriesFragment.activity ?: return@getCategories
                        activity.logout()
                    } else {
                        categoriesFragment.showCategoriesError()
                    }
                }
        )
    }
}

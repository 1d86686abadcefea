/*
 * Wraps the server's categories request, unwrapping the response to its data on success and
 * passing only the response code on failure.
 */
package net.belbelio.app.orooma.home.categories

import android.content.Context

import net.belbelio.app.orooma.network.ServerCaller

class CategoriesInteractor(internal val context: Context?) {

    fun getCategories(
            onSuccess: (categoriesList: FilterCategoriesResponseDto) -> Unit,
            onFailure: (responseCode: String) -> Unit
    ) {
        // With a null context nothing is requested and neither callback runs, so the caller never
        // gets an answer.
        if (context != null) {
            val serverCaller = ServerCaller(context)
            serverCaller.getCategories(
                    onSuccess = { categoriesResponse ->
                        onSuccess(categoriesResponse.data)
                    },
                    onFailure = { responseCode, _ ->
                        onFailure(responseCode)
                    }
            )
        }
    }

}

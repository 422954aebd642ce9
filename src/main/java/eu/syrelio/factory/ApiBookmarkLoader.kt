/*
 * Fetches the bookmark list from TaxiApi as a Single; the Unit argument is ignored.
 */
package eu.syrelio.factory

import eu.syrelio.api.client.taxibackend.TaxiApi

internal class ApiBookmarkLoader(private val apiService: TaxiApi) {

    fun load(it: Unit) = apiService.getBookmarks().singleOrError()
}

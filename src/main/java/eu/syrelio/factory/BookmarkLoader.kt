/*
 * Bookmark loader backed by the API and BookmarkCache; construction queues the Unit query, so
 * subscribing to results starts a fetch.
 */
package eu.syrelio.factory

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.Bookmark

class BookmarkLoader(apiService: TaxiApi, cache: BookmarkCache)
    : CachedLoader<Unit, List<Bookmark>>(ApiBookmarkLoader(apiService)::load, cache) {

    init {
        triggerLoad()
    }
}

/*
 * Keeps one OrderViewModel per id, creating it through the factory on first request and returning
 * the same instance afterwards. Both accessors synchronize on this cache, so concurrent callers
 * never build two for one id.
 */
package eu.syrelio.features.orderdraft

class RepositoryCache(userId: String, private val repositoryBuilder: ScreenProvider.ScreenProviderFactory) {

    private val repositories = HashMap<String, OrderViewModel>()

    @Synchronized
    fun repositoryFor(id: String): OrderViewModel {
        return repositories[id]
            ?: repositoryBuilder
                .create(id)
                .get()
                .apply { repositories[id] = this }
    }

    @Synchronized
    fun cachedRepositoryFor(id: String): OrderViewModel? {
        // Lookup only: returns null instead of creating.
        return repositories[id]
    }

}

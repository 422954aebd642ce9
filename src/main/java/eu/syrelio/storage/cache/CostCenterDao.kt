/*
 * Declares cost-center storage for one user: loading and observing lists, counting rows that match
 * given field values, inserting, and updating usage time or details. insertAllIfAbsent is built
 * from countMatching and insert, so an implementation that supplies those two also gets a bulk
 * insert-if-missing.
 */
package eu.syrelio.storage.cache

import eu.syrelio.storage.entity.CostCenterEntity
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface CostCenterDao {

    fun loadCostCenters(userId: String): Single<List<CostCenterEntity>>


    fun observeCostCentersFiltered(
        userId: String,
        query: String
    ): Observable<List<CostCenterEntity>>


    fun countMatching(
        userId: String,
        id: String,
        name: String,
        description: String,
        active: Boolean
    ): Int

    fun insert(costCenter: CostCenterEntity): Long

    fun updateLastUsage(id: String, lastUsage: Date): Int

    fun updateDetails(userId: String, id: String, name: String, description: String, active: Boolean): Int

    fun observeCostCenters(userId: String): Observable<List<CostCenterEntity>>

    /**
     * Inserts a [CostCenterEntity] if there is no entry with the same values in the database.
     */
    fun insertAllIfAbsent(costCenters: Iterable<CostCenterEntity>) {
        for (costCenter in costCenters) {
            // The match ignores rowId and lastUsage, so an entry that differs only in those counts
            // as present and is skipped.
            if (countMatching(
                    userId = costCenter.userId,
                    id = costCenter.id,
                    name = costCenter.name,
                    description = costCenter.description,
                    active = costCenter.isActive
                ) == 0
            ) {
                insert(costCenter)
            }
        }
    }
}

/*
 * Room queries for the shop_products cache, where rows are grouped by a context string and aged by
 * cachedAt; reads by context return live Flows, while inserts and deletes suspend.
 */
package com.solnetix.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ShopDao {
    /**
     * The primary key is id and context, so re-inserting an id replaces its row in that context
     * only.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(products: List<ShopProductEntity>)

    /**
     * Newest-cached rows come first, and Room re-emits when the table changes.
     */
    @Query("SELECT * FROM shop_products WHERE context = :context ORDER BY cachedAt DESC")
    fun getProductsByContext(context: String): Flow<List<ShopProductEntity>>

    /**
     * Returns any one row of the context with no ordering, or null when it has none.
     */
    @Query("SELECT * FROM shop_products WHERE context = :context LIMIT 1")
    suspend fun getFirstByContext(context: String): ShopProductEntity?

    @Query("SELECT * FROM shop_products WHERE id IN (:ids) GROUP BY id")
    fun getProductsByIds(ids: List<String>): Flow<List<ShopProductEntity>>

    @Query("DELETE FROM shop_products WHERE cachedAt < :threshold")
    suspend fun deleteStale(threshold: Long)

    @Query("DELETE FROM shop_products WHERE context = :context")
    suspend fun deleteByContext(context: String)
}

/*
 * Room database for the shop product cache, built once per process through getInstance on the
 * application context.
 */
package com.solnetix.app.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Any version change without a migration drops and recreates the tables through
 * fallbackToDestructiveMigration, so cached rows are lost.
 */
@Database(
    entities = [ShopProductEntity::class],
    version = 2,
    exportSchema = false
)
abstract class ShopDatabase : RoomDatabase() {
    abstract fun shopDao(): ShopDao

    companion object {
        @Volatile
        private var INSTANCE: ShopDatabase? = null

        fun getInstance(context: Context): ShopDatabase {
            // Double-checked lock: the second null check stops two racing callers from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        ShopDatabase::class.java,
                        "solnetix_shop_db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}

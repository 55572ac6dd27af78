/*
 * Immutable nested data classes describing one home response: a success flag and a message wrapped
 * around a Data payload of four lists. Being data classes, each gets equals, hashCode, copy and
 * toString built from its constructor properties.
 */
package com.braroto.moversandpackers.homemodule.home

data class HomeModel(
    val success: Boolean,
    val data: Data,
    val message: String
) {
    /**
     * Each list has a non-null type, so an absent collection must arrive as an empty list.
     */
    data class Data(
        val services: List<Service>,
        val articles_categories: List<ArticlesCategory>,
        val articles: List<Article>,
        val carrier: List<Carrier>
    ) {
        data class Service(
            val id: Int,
            val name: String,
            val base_price: Int,
            val packaging_service: Int,
            val packaging_material: Int,
            val elevator_discount: Int,
            val insurance: Int,
            val isActive: Int,
            val created_at: String,
            val updated_at: String
        )

        data class ArticlesCategory(
            val id: Int,
            val category_name: String,
            val isActive: Int,
            val created_at: String,
            val updated_at: String
        )

        /**
         * category_id is a plain Int; nothing here ties it to an ArticlesCategory id.
         */
        data class Article(
            val id: Int,
            val name: String,
            val max_quantity: Int,
            val article_icon: String,
            val category_id: Int,
            val created_at: String,
            val updated_at: String
        )

        /**
         * All properties are non-null, so every field, image and description included, needs a
         * value at construction.
         */
        data class Carrier(
            val id: Int,
            val vehicle_type: String,
            val capacity: Int,
            val base_fare: Int,
            val image: String,
            val description: String,
            val created_at: String,
            val updated_at: String
        )
    }
}

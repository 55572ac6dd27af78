/*
 * Holds a response payload: a success flag, a message, and a Data object grouping service,
 * article, transport-setting and vehicle records. The types only carry values; min_capacity and
 * Article.isSelected are the only properties that can be reassigned after construction.
 */
package com.braroto.moversandpackers.homemodule.home

import java.io.Serializable

data class ServiceMddel(
    val success: Boolean,
    val data: Data,
    val message: String
):Serializable {
    data class Data(
        val service: List<Service>,
        val articles_categories: List<ArticlesCategory>,
        val articles: List<Article>,
        val transport_settings: TransportSettings,
        val vehicle_category: List<VehicleCategory>,
        val vehicle: List<Vehicle>,
        var min_capacity: Int,
        val max_capacity: Int
    ):Serializable{
        /**
         * Every parameter has a default, so Kotlin also emits a no-argument constructor; Service()
         * yields id 0, an empty name, zero prices and an empty category list.
         */
        data class Service(
            val id: Int = 0,
            val name: String = "",
            val base_price: Int = 0,
            val packaging_service : Int = 0,
            val packaging_material: Int = 0,
            val insurance: Int = 0,
            val service_categories: List<ServiceCategory> = arrayListOf()
        ):Serializable{
            data class ServiceCategory(
                val category_id: Int
            ):Serializable
        }

        data class ArticlesCategory(
            val id: Int,
            val category_name: String,
            val isActive: Int
        ):Serializable

        data class Article(
            val id: Int,
            val name: String,
            val max_quantity: Int,
            val article_icon: String,
            val category_id: Int,
            var isSelected: Boolean = false
        ):Serializable

        /**
         * Every setting is a String, so fares, distances and tax must be parsed before any
         * arithmetic.
         */
        data class TransportSettings(
            val cargo_fare: String,
            val min_distance: String,
            val max_distance: String,
            val packaging_service: String,
            val packaging_material: String ,
            val insurance: String,
            val transport_fare: String,
            val tax: String
        )

        data class VehicleCategory(
            val id: Int,
            val vehicle_type: String,
            val min_capacity: Int,
            val max_capacity: Int,
            val minimum_traveling_cost: Int,
            val base_fare: Int,
            val image: String,
            val description: String
        )

        data class Vehicle(
            val id: Int,
            val vehicle_number: String,
            val fitness_validity: String,
            val capacity: Int,
            val vehicle_id: Int,
            val mover_id: String,
            val isActive: Int,
            val created_at: String,
            val updated_at: String,
            val image: String
        )
    }
}

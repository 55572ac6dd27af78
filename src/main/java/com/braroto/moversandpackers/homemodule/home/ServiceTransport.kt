package com.braroto.moversandpackers.homemodule.home

/**
 * As a data class, equality compares the service list element by element.
 */
data class ServiceTransport (
    val service : List<ServiceVehicle>
)

/** The services list as the catalogue's service entries. */
typealias ServiceVehicle = ServiceMddel.Data.Service

package com.braroto.moversandpackers.homemodule.home

/**
 * As a data class, equality compares the service list element by element.
 */
data class ServiceTransport (
    val service : List<ServiceVehicle>
)

package com.torleno.ivcompatibilitynative.activity;

/**
 * A study's drug title with its vehicle, as the data layer reads it.
 */
public class VehicleModel extends DrugIntermediateModel {
}

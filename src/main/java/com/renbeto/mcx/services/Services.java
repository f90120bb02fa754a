package com.renbeto.mcx.services;

/**
 * Only one instance exists, created eagerly when the class loads.
 */
public class Services {


    /* Declare a Static member */
    private static final Services objService = new Services();


    /*
     *******************************************************************************************
     *
     * PUBLIC GET INSTANCE METHOD
     *
     ********************************************************************************************
     */
    public static Services getInstance() {

        return objService;
    }

    //Private constructor for the singleton
    private Services() {

    }

}

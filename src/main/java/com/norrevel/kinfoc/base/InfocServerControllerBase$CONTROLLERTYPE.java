package com.norrevel.kinfoc.base;

/**
 * Controller kinds. Inserting a value in the middle shifts every later ordinal.
 */
public enum InfocServerControllerBase$CONTROLLERTYPE {
        UNKNOWTYPE,
        MAINRECOMMEND,  //Main recommend
        FUNCRECOMMEND,  //Function recommend
        REP_PRIVATE_DATA  //Report private data
   }

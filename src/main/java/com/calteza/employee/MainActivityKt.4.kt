package com.calteza.employee

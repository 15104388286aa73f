package com.cyroren.colour.adapter

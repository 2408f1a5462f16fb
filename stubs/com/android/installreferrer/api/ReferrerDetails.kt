package com.android.installreferrer.api

import android.os.Bundle

class ReferrerDetails(@JvmField val a: Bundle)

/*
 * Empty open base class that the repositories extend.
 */
package com.zaltetia.vipcard.biz.base

open class Repository {

}

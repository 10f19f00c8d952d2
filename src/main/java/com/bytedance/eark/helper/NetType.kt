/*
 * The network environments EnvConfig chooses between.
 */
package com.bytedance.eark.helper

enum class NetType {
  BOE, 
  PROD
}

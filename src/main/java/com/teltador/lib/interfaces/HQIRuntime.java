package com.teltador.lib.interfaces;

//渠道运行时, 由 HQGameLib.setRuntime 注册
public abstract class HQIRuntime
{
}
